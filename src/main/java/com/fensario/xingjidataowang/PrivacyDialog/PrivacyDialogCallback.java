/*
 * Receives the user's choice from PrivacyDialog's two buttons.
 */
package com.fensario.xingjidataowang.PrivacyDialog;

public interface PrivacyDialogCallback {
    void onAgree();
    void onRefuse();
}
