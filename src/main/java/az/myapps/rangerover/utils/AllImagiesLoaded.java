package az.myapps.rangerover.utils;

/**
 * Called once every image that a list started loading has reported back.
 */
public interface AllImagiesLoaded {
    /**
     * It carries no arguments, so each implementer must know which list finished.
     */
    void allImagiesLoaded();
}
