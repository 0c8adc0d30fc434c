package standin;

/** An error answer: CAPI error XML, or JSON for the JSON hosts. */
class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status;
    final String code;

    Fail(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }
}
