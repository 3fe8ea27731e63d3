package unnamed;

public interface Countable extends ByteStream {
    
    public int getCount();
    
}
