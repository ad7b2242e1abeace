/*
 * Receives the OK or Cancel choice from a two-button popup.
 */
package controller;

public interface InterfacePopup {

    public void onButtonClickOk();

    public void onButtonClickCancel();

}
