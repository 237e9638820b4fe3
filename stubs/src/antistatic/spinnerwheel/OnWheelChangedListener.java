package antistatic.spinnerwheel;

/**
 * Stand-in for android-spinnerwheel (the wheel picker library is not served by any registry):
 * told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {

    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
