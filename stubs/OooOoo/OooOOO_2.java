/*
 * Stand-in for the animated-image (apng) loader library's shared configuration, which is not
 * served here: it only keeps the two switches and the application it is given.
 */
package OooOoo;

import android.app.Application;

public class OooOOO_2 {
    private static final OooOOO_2 INSTANCE = new OooOOO_2();

    private boolean first;
    private boolean second;
    private Application application;

    /** The shared instance. */
    public static OooOOO_2 OooOOOo() {
        return INSTANCE;
    }

    public void OooOOoo(boolean value) {
        first = value;
    }

    public void OooOo00(boolean value) {
        second = value;
    }

    public void OooOOo0(Application application) {
        this.application = application;
    }
}
