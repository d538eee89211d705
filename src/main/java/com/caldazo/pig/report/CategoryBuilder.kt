/*
 * Builds the ordered list used to pick a record type. It is a flat list in which each localized
 * TypeCategory header is followed by the TypeItem entries of its group. The two private builders
 * each produce a fresh list of one kind, either expense groups or income groups. buildCategories
 * joins the two, putting the group that matches the record type first. Header text is read from
 * the app's resources on every call, so nothing is cached between calls.
 */
package com.caldazo.pig.report

import com.caldazo.pig.PigApp
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.type.TypeCategory
import com.caldazo.pig.ui.type.TypeItem

/**
 * Holds no state. Each call allocates new header and item objects, so a caller may change the
 * returned list without affecting later calls.
 */
object CategoryBuilder {

    /**
     * Produces 87 elements: seven headers (eat, traffic, shopping, entertainment, medical,
     * education, life), followed by 14, 12, 16, 13, 5, 5 and 15 items. An item belongs to the
     * nearest header before it, so a new item must go after the right header and before the next
     * one. The element type is Any because headers and items share one list.
     */
    private fun buildExpenseCategories(): ArrayList<Any> {
        val categories = java.util.ArrayList<Any>()
        val resources = PigApp.requireInstance().resources

        // categoryName is reused for every group. Each reassignment must come right before the
        // header it names, or a group would carry the previous group's title.
        var categoryName = resources.getString(R.string.type_category_eat)
        categories.add(TypeCategory(categoryName))
        categories.add(TypeItem("type_eat_hamburger"))
        categories.add(TypeItem("type_eat_pisa"))
        categories.add(TypeItem("type_eat_bread"))
        categories.add(TypeItem("type_eat_cake"))
        categories.add(TypeItem("type_eat_lunch"))
        categories.add(TypeItem("type_eat_chicken"))
        categories.add(TypeItem("type_eat_fish"))
        categories.add(TypeItem("type_eat_cafe"))
        categories.add(TypeItem("type_eat_drink"))
        categories.add(TypeItem("type_eat_ice"))
        categories.add(TypeItem("type_eat_wine"))
        categories.add(TypeItem("type_eat_apple"))
        categories.add(TypeItem("type_eat_lemon"))
        categories.add(TypeItem("type_eat_cherry"))
        categoryName = resources.getString(R.string.type_category_traffic)
        categories.add(TypeCategory(categoryName))
        categories.add(TypeItem("type_traffic_car"))
        categories.add(TypeItem("type_traffic_bus"))
        categories.add(TypeItem("type_traffic_moto"))
        categories.add(TypeItem("type_traffic_bike"))
        categories.add(TypeItem("type_traffic_trucks"))
        categories.add(TypeItem("type_traffic_park"))
        categories.add(TypeItem("type_traffic_road"))
        categories.add(TypeItem("type_traffic_gas"))
        categories.add(TypeItem("type_traffic_clean"))
        categories.add(TypeItem("type_traffic_train"))
        categories.add(TypeItem("type_traffic_fly"))
        categories.add(TypeItem("type_traffic_boat"))
        categoryName = resources.getString(R.string.type_category_shopping)
        categories.add(TypeCategory(categoryName))
        categories.add(TypeItem("type_shop_bag"))
        categories.add(TypeItem("type_shop_cart"))
        categories.add(TypeItem("type_shop_clothes"))
        categories.add(TypeItem("type_shop_trousers"))
        categories.add(TypeItem("type_shop_inner"))
        categories.add(TypeItem("type_shop_shoes"))
        categories.add(TypeItem("type_shop_high"))
        categories.add(TypeItem("type_shop_cosmetics"))
        categories.add(TypeItem("type_shop_phone"))
        categories.add(TypeItem("type_shop_computer"))
        categories.add(TypeItem("type_shop_camera"))
        categories.add(TypeItem("type_shop_glass"))
        categories.add(TypeItem("type_shop_watch"))
        categories.add(TypeItem("type_shop_headset"))
        categories.add(TypeItem("type_shop_jewelry"))
        categories.add(TypeItem("type_shop_mask"))
        categoryName = resources.getString(R.string.type_category_entertainment)
        categories.add(TypeCategory(categoryName))
        categories.add(TypeItem("type_happy_game"))
        categories.add(TypeItem("type_happy_baseball"))
        categories.add(TypeItem("type_happy_basketball"))
        categories.add(TypeItem("type_happy_fitness"))
        categories.add(TypeItem("type_happy_football"))
        categories.add(TypeItem("type_happy_gamble"))
        categories.add(TypeItem("type_happy_movie"))
        categories.add(TypeItem("type_happy_poke"))
        categories.add(TypeItem("type_happy_rugby"))
        categories.add(TypeItem("type_happy_snow"))
        categories.add(TypeItem("type_happy_sport"))
        categories.add(TypeItem("type_happy_swim"))
        categories.add(TypeItem("type_happy_volleyball"))
        categoryName = resources.getString(R.string.type_category_medical)
        categories.add(TypeCategory(categoryName))
        categories.add(TypeItem("type_medical_pill"))
        categories.add(TypeItem("type_medical_hospital"))
        categories.add(TypeItem("type_medical_injection"))
        categories.add(TypeItem("type_medical_tooth"))
        categories.add(TypeItem("type_medical_pregnant"))
        categoryName = resources.getString(R.string.type_category_education)
        categories.add(TypeCategory(categoryName))
        categories.add(TypeItem("type_education_hat"))
        categories.add(TypeItem("type_education_school"))
        categories.add(TypeItem("type_education_book"))
        categories.add(TypeItem("type_education_draw"))
        categories.add(TypeItem("type_education_guitar"))
        categoryName = resources.getString(R.string.type_category_life)
        categories.add(TypeCategory(categoryName))
        categories.add(TypeItem("type_life_baby"))
        categories.add(TypeItem("type_life_boll"))
        categories.add(TypeItem("type_life_toy"))
        categories.add(TypeItem("type_life_dog"))
        categories.add(TypeItem("type_life_cat"))
        categories.add(TypeItem("type_life_water"))
        categories.add(TypeItem("type_life_tv"))
        categories.add(TypeItem("type_life_furniture"))
        categories.add(TypeItem("type_life_party"))
        categories.add(TypeItem("type_life_tax"))
        categories.add(TypeItem("type_life_call"))
        categories.add(TypeItem("type_life_house"))
        categories.add(TypeItem("type_life_smoke"))
        categories.add(TypeItem("type_life_vegetable"))
        categories.add(TypeItem("type_life_safe"))

        return categories
    }

    /**
     * Produces 9 elements: one income header and eight items, with type_other last. So type_other
     * is listed inside the income group in both orderings.
     */
    private fun buildIncomeCategories(): ArrayList<Any> {
        val categories = java.util.ArrayList<Any>()
        val resources = PigApp.requireInstance().resources

        val categoryName = resources.getString(R.string.type_category_income)
        categories.add(TypeCategory(categoryName))
        categories.add(TypeItem("type_income_salary"))
        categories.add(TypeItem("type_income_awards"))
        categories.add(TypeItem("type_income_cash"))
        categories.add(TypeItem("type_income_manage"))
        categories.add(TypeItem("type_income_refund"))
        categories.add(TypeItem("type_income_sale"))
        categories.add(TypeItem("type_income_dividends"))
        categories.add(TypeItem("type_other"))

        return categories
    }

    /**
     * Returns a new 96-element list on each call. For RecordType.TYPE_EXPENSES, index 0 is the eat
     * header and index 87 is the income header. For any other value, income or not, index 0 is the
     * income header and index 9 is the eat header. Both groups are always present; only their
     * order changes.
     */
    fun buildCategories(recordType: Int): ArrayList<Any> {
        val categories = java.util.ArrayList<Any>()
        if (recordType == RecordType.TYPE_EXPENSES) {
            categories.addAll(buildExpenseCategories())
            categories.addAll(buildIncomeCategories())
        } else {
            categories.addAll(buildIncomeCategories())
            categories.addAll(buildExpenseCategories())
        }
        return categories
    }

}
