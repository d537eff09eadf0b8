// Stand-in for xUtils 2's DbException: the checked exception DbUtils throws when a database call fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
