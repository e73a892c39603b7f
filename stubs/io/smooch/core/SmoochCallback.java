// Stand-in: the chat SDK is not served.
package io.smooch.core;

public interface SmoochCallback<T> {
  void run(T response);
}
