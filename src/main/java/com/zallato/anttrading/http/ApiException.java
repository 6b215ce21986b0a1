/*
 * Turns any failure of a server call into one exception type carrying a numeric code and a message
 * a screen can show; build picks the code from the throwable's kind.
 */
package com.zallato.anttrading.http;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * A failed call, with a code from ERROR (or the server's own code) and the message a screen shows.
 */
public class ApiException extends Exception {

  public static final class ERROR {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int TOKEN_INVALID = 401;
  }

  public final int code;

  public ApiException(int code, String displayMessage) {
    super(displayMessage);
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  public String getDisplayMessage() {
    return getMessage();
  }

  /**
   * Checks run in order. An ApiException passes through unchanged, so wrapping twice does not
   * change it. The message "401" wins over the type, so even an IOException with that message maps
   * to TOKEN_INVALID. Anything unmatched, e.g. an IllegalStateException, gets UNKNOWN.
   */
  public static ApiException build(Throwable e) {
    if (e instanceof ApiException) {
      return (ApiException) e;
    }
    if ("401".equals(e.getMessage())) {
      return new ApiException(ERROR.TOKEN_INVALID, "Login has expired, please log in again");
    }
    if (e instanceof HttpException) {
      return new ApiException(ERROR.HTTP_ERROR, "Server error " + ((HttpException) e).code());
    }
    if (e instanceof JsonParseException) {
      return new ApiException(ERROR.PARSE_ERROR, "Unreadable reply from the server");
    }
    if (e instanceof IOException) {
      return new ApiException(ERROR.NETWORK_ERROR, "Network error, please try again");
    }
    return new ApiException(ERROR.UNKNOWN, "Unknown error");
  }
}
