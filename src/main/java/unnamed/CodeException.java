/*
 * A checked exception that carries an integer error code through CodedException.
 */
package unnamed;

public class CodeException
    extends CodedException {


    public CodeException(int code) {
        super(code);
    }


    public CodeException() {
    }


}
