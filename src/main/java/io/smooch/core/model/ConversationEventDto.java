/*
 * Holds one conversation event as a serializable value. The conversation id and event type are
 * fixed when it is built, while the last-read value and the participant's user id, name, avatar
 * URL and role are optional, set later through setters and null until then.
 */
package io.smooch.core.model;

import androidx.annotation.NonNull;

import io.smooch.core.ConversationEventType;

import java.io.Serializable;

public class ConversationEventDto implements Serializable {
    
    @NonNull
    private final String conversationId;
    @NonNull
    private final ConversationEventType type;
    
    /**
     * Boxed Double so that null can mean no last-read value was set, unlike a primitive that would
     * default to zero.
     */
    private Double lastRead;
    private String userId;
    private String name;
    private String avatarUrl;
    private String role;
    
    /**
     * The NonNull marks only inform tools, since nothing here checks the arguments, so a null
     * passed in is stored as is.
     */
    public ConversationEventDto(@NonNull String conversationId, @NonNull ConversationEventType type) {
        this.conversationId = conversationId;
        this.type = type;
    }
    
    public String getAvatarUrl() {
        return avatarUrl;
    }
    
    public void setLastRead(Double lastRead) {
        this.lastRead = lastRead;
    }
    
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
    
    @NonNull
    public String getConversationId() {
        return conversationId;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public Double getLastRead() {
        return lastRead;
    }
    
    public void setRole(String role) {
        this.role = role;
    }
    
    public String getName() {
        return name;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public String getRole() {
        return role;
    }
    
    @NonNull
    public ConversationEventType getType() {
        return type;
    }
    
    public String getUserId() {
        return userId;
    }
}
