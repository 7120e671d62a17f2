package app.codec;

/**
 * A start or end value of the extended settings of a template run.
 */
interface SettingValue {
    Object getValue();
}
