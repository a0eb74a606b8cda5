/*
 * Checked exception for an event whose name fails the name pattern or whose properties cannot be
 * put into JSON.
 */
package cn.lannenia.analytics.exceptions;

/**
 * @desc 事件名或属性不合法
 */
public class InvalidDataException extends Exception {
    public InvalidDataException(String message) {
        super(message);
    }
}
