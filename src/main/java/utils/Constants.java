package utils;

/**
 * Values shared across screens while the app runs.
 */
public class Constants {
    // Set by a good login; sent with the requests that need a signed-in user
    public static String accessToken = "";
}
