/*
 * Checked exception that pairs a string error code with its message; the crypto helpers in this
 * package always throw it with code "-1".
 */
package cfca.mobile.exception;

/**
 * 安全控件的错误，带错误码
 */
public class CodeException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String code;

	public CodeException(String code, String message) {
		super(message);
		this.code = code;
	}
}
