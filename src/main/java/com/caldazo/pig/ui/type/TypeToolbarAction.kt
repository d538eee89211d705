package com.caldazo.pig.ui.type

import com.caldazo.pig.PigApp
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.walkr.theme.ThemeTabToolbar

/**
 * Toolbar of the category editor: the title names the kind being edited (income or expense) and
 * the menu holds the close action of SimpleToolbarConfig.
 */
class TypeToolbarAction(type: Int) : ThemeTabToolbar.SimpleToolbarConfig(
    PigApp.requireInstance().getString(
        if (type == RecordType.TYPE_INCOME) R.string.type_add_income_title else R.string.type_add_expense_title
    )
)
