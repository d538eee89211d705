/*
 * Lets a host context supply the factory that ViewModelHelper uses for view models.
 */
package com.caldazo.walkr.presenter;

import androidx.lifecycle.ViewModelProvider;

public interface ViewModelFactoryProvider {
	ViewModelProvider.Factory getViewModelFactory();
}
