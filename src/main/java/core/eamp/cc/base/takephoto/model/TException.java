/*
 * Checked exception whose message and detail message are both taken from the given type's string
 * value.
 */
package core.eamp.cc.base.takephoto.model;

public class TException extends Exception {

    String detailMessage;

    public TException(TExceptionType type) {
        super(type.getStringValue());
        detailMessage = type.getStringValue();
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
