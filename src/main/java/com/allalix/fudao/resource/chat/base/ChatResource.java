package com.allalix.fudao.resource.chat.base;

import com.allalix.fudao.api.resource.base.BaseResource;
import com.allalix.hfs.fudao.datasource.channel.api.entities.ChatResourcePkg;
import com.allalix.hfs.fudao.datasource.repositories.entities.ResourceType;

public interface ChatResource extends BaseResource {
    ChatResourcePkg getChatResourcePkg();

    ResourceType getResourceType();

    int getLevel();

    String getFileUrl();

    final class ChatResourceUtils {
        /**
         * Argument order follows the ChatResourcePkg constructor; id, title, subtitle and
         * description come from BaseResource, the rest from this interface.
         */
        public static ChatResourcePkg toChatResourcePkg(ChatResource resource) {
            return new ChatResourcePkg(
                    resource.getId(),
                    resource.getTitle(),
                    resource.getSubtitle(),
                    resource.getResourceType(),
                    resource.getLevel(),
                    resource.getFileUrl(),
                    resource.getDescription()
            );
        }

        /**
         * Delegates so chat resources use the same title rule as other resources.
         */
        public static String getDisplayTitle(ChatResource resource) {
            return BaseResourceDefaults.getDisplayTitle(resource);
        }
    }
}
