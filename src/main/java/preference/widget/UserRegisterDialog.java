package preference.widget;

/**
 * Cloud account creation entry; the cloud service is never offered.
 */
public class UserRegisterDialog {
}
