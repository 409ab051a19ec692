/*
 * A singleton search action cell built with SearchActionCell's constructor defaults.
 */
package com.oblera.nmp.recommerce.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell

public object EndOfSearchFiksFerdigHeader : SearchActionCell()
