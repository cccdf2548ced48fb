/*
 * Holds the content URL that ListFragment passes to its loading task.
 */
package config.url;

public class AppConfig {
    // URL konten aplikasi
    public static final String CONTENT_URL = "http://media.example/yourwebviewmp3v3_2/testapk/yourwebview.json";
}
