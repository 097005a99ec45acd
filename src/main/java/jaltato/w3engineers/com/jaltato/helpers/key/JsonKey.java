/*
 * String constants for JSON field names, so code that reads or builds payloads shares one spelling
 * per key.
 */
package jaltato.w3engineers.com.jaltato.helpers.key;

public interface JsonKey {
    String STATUS = "status";
    String DATA = "data";
    String APP_ID = "app_id";
    String EMAIL = "email";
    String NAME = "name";
    String ID = "id";

    String AD_UNIT_ID = "add_unit_id";
    String VIDEO_UNIT_ID = "video_unit_id";
    String message = "message";
}
