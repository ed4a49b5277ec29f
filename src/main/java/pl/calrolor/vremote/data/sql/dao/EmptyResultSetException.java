package pl.calrolor.vremote.data.sql.dao;

/**
 * The error of a Single query that found no row, as Room's RxJava support raises it (that module,
 * room-rxjava3, is not served here).
 */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
