/*
 * Receives a popup's choice, where OK also carries a string.
 */
package controller;

public interface InterfacePopupWithParams {

    public void onButtonClickOk(String paramString);

    public void onButtonClickCancel();
}
