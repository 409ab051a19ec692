/*
 * Holds ready-made composable lambdas, grouped into one object per bottom sheet, each kept in an
 * internal val so that a lambda is built once, when its object is first touched, and then reused.
 * Some lambdas only draw a localized label or hint with the theme's typography. Others draw a
 * whole bottom-sheet content composable filled with fixed sample values and no-op callbacks. No
 * lambda reads or writes state shared with another, so they can run in any order and any number of
 * times.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LanguageLevel
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.EMPTY_EDUCATION
import theme.FinnTheme
import no.fenrivex.android.candidateprofile.profile.edit.JobProfileSummaryBottomSheetContent

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$ContactInfoBottomSheetKt` {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(id = R.string.cpo_contact_info_full_name_hint),
                style = FinnTheme.typography.body,
            )
        }

    internal val lambda_2: @Composable () -> Unit =
        @Composable {
            // This label's string resource comes from the R class of the no.fenrivex.dna package
            // rather than this module's R, so the string must be changed there.
            Text(text = stringResource(id = no.fenrivex.dna.R.string.email), style = FinnTheme.typography.body)
        }

    internal val lambda_3: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(id = R.string.cpo_contact_info_phone_hint),
                style = FinnTheme.typography.body,
            )
        }

    internal val lambda_4: @Composable () -> Unit =
        @Composable {
            // Modifier, Arrangement.Top and Alignment.Start are the defaults Column uses when
            // these arguments are omitted, so this wrapper adds no spacing or alignment of its
            // own.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The arguments after the state are positional, so the two no-op lambdas bind to
                // the sheet's first two callback parameters in declaration order, and reordering
                // those parameters would silently rebind them.
                JobProfileContactInfoBottomSheetContent(
                    PersonalInformationState(fullName = "Jane", email = "jane.doe@mail.example", phone = ""),
                    {},
                    {},
                )
            }
        }
}

object `ComposableSingletons$EducationBottomSheetKt` {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            // The education item is EMPTY_EDUCATION and the level list has two entries, with ids 1
            // and 2. The four positional no-op callbacks fill the remaining parameters in
            // declaration order, and only the first takes two values.
            EducationBottomSheetContent(
                educationItem = EMPTY_EDUCATION,
                educationLevels =
                    listOf(
                        EducationLevels(1, "Bachelor"),
                        EducationLevels(2, "Master"),
                    ),
                { _, _ -> },
                {},
                {},
                {},
            )
        }
}

object `ComposableSingletons$LanguageBottomSheetKt` {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            // The explanatory line uses the subtle text colour with the detail style, the same
            // pairing used for the next-role employment-type subtext.
            Text(
                text = stringResource(id = R.string.language_level_text),
                color = FinnTheme.warpColors.text.subtle,
                style = FinnTheme.typography.detail,
            )
        }

    internal val lambda_2: @Composable () -> Unit =
        @Composable {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The sample language item uses the fixed uuid "123" and LanguageLevel.NATIVE, and
                // it is followed by three positional no-op callbacks.
                JobProfileLanguageBottomSheetContent(
                    languageItem =
                        LanguageItem(
                            uuid = "123",
                            languageLevel = LanguageLevel.NATIVE,
                            language = "Kannada",
                        ),
                    {},
                    {},
                    {},
                )
            }
        }
}

object `ComposableSingletons$LocationBottomSheetKt` {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            // Both lists hold the same three chips, so the selection covers every available
            // region, and each of the four callbacks is a named no-op.
            LocationBottomSheetContent(
                regions = listOf(ChipItem("Oslo"), ChipItem("Bergen"), ChipItem("Trondheim")),
                selectedRegions = listOf(ChipItem("Oslo"), ChipItem("Bergen"), ChipItem("Trondheim")),
                onEdit = {},
                onRemove = {},
                onExpand = {},
                onCollapse = {},
            )
        }
}

object `ComposableSingletons$MonthYearPickerKt` {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            // Both dates are ISO yyyy-MM-dd strings exactly one year apart, 2021-01-01 to
            // 2022-01-01.
            CustomMonthYearPickerRow(
                fromDate = "2021-01-01",
                toDate = "2022-01-01",
                isCurrent = false,
                onFromDateSelected = { },
                onToDateSelected = { },
            )
        }
}

object `ComposableSingletons$NextRoleBottomSheetKt` {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(id = R.string.next_role_employment_type_subtext),
                color = FinnTheme.warpColors.text.subtle,
                style = FinnTheme.typography.detail,
            )
        }

    internal val lambda_2: @Composable () -> Unit =
        @Composable {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title and employment type are passed by position, followed by three no-op
                // callbacks; only the middle one takes two values.
                NextRoleBottomSheetContent(
                    "Title",
                    EmploymentType.FULL_TIME,
                    {},
                    { _, _ -> },
                    {},
                )
            }
        }
}

object `ComposableSingletons$SkillsBottomSheetKt` {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            // The skill chips go through parameters named regions and selectedRegions. Both lists
            // are identical, so all three skills count as selected.
            SkillsBottomSheetContent(
                regions = listOf(ChipItem("Java"), ChipItem("Kotlin"), ChipItem("Swift")),
                selectedRegions = listOf(ChipItem("Java"), ChipItem("Kotlin"), ChipItem("Swift")),
                onEdit = {},
                onExpand = {},
                onRemove = {},
                onCollapse = {},
            )
        }
}

object `ComposableSingletons$SummaryBottomSheetKt` {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            // This Text gets no style argument, unlike the contact labels, so it falls back to the
            // ambient LocalTextStyle.
            Text(text = stringResource(id = R.string.summary_hint_text))
        }

    internal val lambda_2: @Composable () -> Unit =
        @Composable {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                JobProfileSummaryBottomSheetContent(
                    summary = "something something summary",
                    {},
                    {},
                )
            }
        }
}

object `ComposableSingletons$WorkExperienceBottomSheetKt` {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            Text(text = stringResource(id = R.string.employment_description))
        }

    internal val lambda_2: @Composable () -> Unit =
        @Composable {
            // This lambda uses the summary hint string, not a string specific to work experience.
            Text(text = stringResource(id = R.string.summary_hint_text))
        }

    internal val lambda_3: @Composable () -> Unit =
        @Composable {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The six LastEmployment constructor arguments are positional, so their meaning
                // depends on that class's parameter order: the third is null and the last is the
                // Long 1L. Among the callbacks, { _ -> } is the only one declaring exactly one
                // explicit parameter.
                WorkExperienceBottomSheetContent(
                    lastEmployment =
                        LastEmployment(
                            "Software Engineer",
                            "Acme AS",
                            null,
                            "Developing the best job platform in Norway",
                            "Oslo",
                            1L,
                        ),
                    { _, _ -> },
                    {},
                    {},
                    { _ -> },
                )
            }
        }
}
