/*
 * Stand-in for the animated-image (apng) loader library's shared configuration, which is not
 * served here: it only keeps the two switches and the application it is given.
 */
package apng;

import android.app.Application;

public class ApngConfig {
    private static final ApngConfig INSTANCE = new ApngConfig();

    private boolean first;
    private boolean second;
    private Application application;

    /** The shared instance. */
    public static ApngConfig getInstance() {
        return INSTANCE;
    }

    public void OooOOoo(boolean value) {
        first = value;
    }

    public void OooOo00(boolean value) {
        second = value;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
