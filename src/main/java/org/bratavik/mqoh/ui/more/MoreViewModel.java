/*
 * Holds no state or behaviour; the More screen obtains it through ViewModelProvider.
 */
package org.bratavik.mqoh.ui.more;

import androidx.lifecycle.ViewModel;

public class MoreViewModel extends ViewModel {

}
