/*
 * Shared-preference key strings; NOTIFICATION_STATUS is read as the flag that allows push
 * notifications.
 */
package jaltato.w3engineers.com.jaltato.helpers.util.preferenceutil;

public interface PreferenceKey {
    String USER_PROFILE_IMAGE = "profile_image";
    String NOTIFICATION_STATUS = "profile_status";

    String PREVIOUS_OPEN = "previous_open";
}
