/*
 * Holds every argument that the shop profile page needs and replays them into
 * recommerceShopProfilePageViewBody each time it is invoked with a composer and an integer. Only
 * the composer and that integer change between calls. The model, both states, the subtitle, the
 * callbacks, the log wrapper and the three stored integers stay as they were at construction. The
 * callbacks are kept as star-projected function types, so their parameter types are not checked
 * here.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.runtime.Composer
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.talvimex.state.State
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4
import kotlin.jvm.functions.Function5

/**
 * Every field is passed positionally, so the field order must match the parameter order of
 * recommerceShopProfilePageViewBody exactly; swapping two fields of the same type would compile
 * but send the wrong value.
 */
class RecommerceShopProfilePageViewLambda2(
    val model: RecommerceShopProfilePageModel,
    val state: State,
    val state1: State,
    val subtitle: String,
    val clickPhoneNumber: Function4<*, *, *, *, *>,
    val clickLocation: Function5<*, *, *, *, *, *>,
    val clickGoToCompanyRegistrationUrl: Function2<*, *, *>,
    val clickGoToSellersSite: Function4<*, *, *, *, *>,
    val navigateToParentShop: Function1<*, *>,
    val trackTabChanged: Function2<*, *, *>,
    val navigateToSeeAllUSPs: Function3<*, *, *, *>,
    val clickFollow: Function2<*, *, *>,
    val trackClickSeeAllUSPs: Function1<*, *>,
    val tracking: Function1<*, *>,
    val wrapper: NmpLogWrapper,
    val changed: Int,
    val changed1: Int,
    val default: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * p1 must be a Composer and p2 a boxed Int. Unlike the grid cells, which accept any Number, a
     * Long here throws ClassCastException. The body's return value is handed straight back to the
     * caller.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return recommerceShopProfilePageViewBody(
            this.model,
            this.state,
            this.state1,
            this.subtitle,
            this.clickPhoneNumber,
            this.clickLocation,
            this.clickGoToCompanyRegistrationUrl,
            this.clickGoToSellersSite,
            this.navigateToParentShop,
            this.trackTabChanged,
            this.navigateToSeeAllUSPs,
            this.clickFollow,
            this.trackClickSeeAllUSPs,
            this.tracking,
            this.wrapper,
            this.changed,
            this.changed1,
            this.default,
            p1 as Composer,
            p2 as Int
        )
    }
}
