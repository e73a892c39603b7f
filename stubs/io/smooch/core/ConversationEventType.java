// Stand-in: the chat SDK is not served.
package io.smooch.core;

public enum ConversationEventType {
  TYPING_START, TYPING_STOP, CONVERSATION_READ
}
