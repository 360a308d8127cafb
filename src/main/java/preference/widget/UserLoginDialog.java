package preference.widget;

/**
 * Cloud account log-in entry; the cloud service is never offered.
 */
public class UserLoginDialog {
}
