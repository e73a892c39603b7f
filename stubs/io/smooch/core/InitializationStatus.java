// Stand-in: the chat SDK is not served.
package io.smooch.core;

public enum InitializationStatus {
  SUCCESS, INVALID_ID
}
