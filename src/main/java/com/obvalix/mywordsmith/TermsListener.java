/*
 * Callback that TermsLoader invokes after it has finished parsing every term.
 */
package com.obvalix.mywordsmith;

public interface TermsListener {
    void OnTermsLoaded();
}
