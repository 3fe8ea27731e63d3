/*
 * A singly linked entry that pairs a fixed hash and key with a replaceable value and a link to the
 * next node.
 */
package unnamed;

final class Node {
    public final int hash;
    public final Object key;
    public Object value;
    public Node next;

    public Node(int hash, Object key, Object value) {
        this.hash = hash;
        this.key = key;
        this.value = value;
    }
}
