/*
 * Adds nothing to BaseAppSettings, so this vendor uses the default behaviour.
 */
package app.settings.vendor;

public class MiuiSettings extends BaseAppSettings {
}
