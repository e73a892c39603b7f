// Stand-in: the chat SDK is not served.
package io.smooch.core;

public class Settings {
  final String integrationId;

  public Settings(String integrationId) {
    this.integrationId = integrationId;
  }
}
