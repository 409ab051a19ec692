/*
 * Holds fixed sample data for the offer views as composable lambdas in one object, so each lambda
 * is created once and reused. Each lambda1 field calls one view with hard-coded values. The
 * matching lambda2 field wraps that view in a full-size Surface by passing the lambda1 field as
 * the Surface content. The lambda2 bodies read their lambda1 field only when composed, and by then
 * the object has finished initializing.
 */
package com.oblera.nmp.mobility.itempage.offers

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.fenrivex.finance.Button
import no.fenrivex.finance.LoanExample
import no.fenrivex.finance.PipOffer

/**
 * Module singletons for keeping singleton instance of composable functions.
 */
internal object ComposableSingletons {
    /**
     * Insurance sample with three bullet points and a null loanExample, unlike the loan sample
     * below, which fills one in.
     */
    val lambda1InsuranceOfferView: @Composable () -> Unit =
        @Composable {
            // Only pipOffer is passed, so both click callbacks keep the model's default no-op
            // lambdas and clicks in this sample do nothing.
            InsuranceOfferView(
                model = InsuranceOfferModel(
                    PipOffer(
                        title = "Forsikre bilen med Eksempel Assuranse",
                        logoIconUrl = "logo",
                        logoBackgroundColor = "#a0a0a0",
                        logoContentDescription = "Northwind Finans logo",
                        disclaimerText = "",
                        bulletPoints = listOf(
                            "Bilforsikring super: ingen bonustap ved parkeringsskade",
                            "Norges høyeste startbonus på 60%",
                            "10 % rabatt ved bestilling på nett",
                        ),
                        primaryButton = Button(
                            text = "Få tilbud",
                            href = "",
                        ),
                        moreOffersButton = Button(
                            text = "Se flere tilbud",
                            href = "",
                        ),
                        loanExample = null,
                    ),
                ),
            )
        }

    /**
     * Reuses lambda1InsuranceOfferView instead of repeating its data, so an edit to the sample
     * shows up in both the bare and the Surface-wrapped forms.
     */
    val lambda2InsuranceOfferView: @Composable () -> Unit =
        @Composable {
            Surface(
                modifier = Modifier.fillMaxSize(),
                content = lambda1InsuranceOfferView,
            )
        }

    /**
     * All four corner values are the same 30.dp, so this sample does not show differing corners.
     */
    val lambda1LogoCornerView: @Composable () -> Unit =
        @Composable {
            LogoCornerView(
                modifier = Modifier,
                topStart = 30.dp,
                topEnd = 30.dp,
                bottomEnd = 30.dp,
                bottomStart = 30.dp,
                logoHref = "",
                logoBgColor = "#a0a0a0",
                logoAlt = "Northwind Finans logo",
            )
        }

    val lambda2LogoCornerView: @Composable () -> Unit =
        @Composable {
            Surface(
                modifier = Modifier.fillMaxSize(),
                content = lambda1LogoCornerView,
            )
        }

    /**
     * Loan sample, with empty bulletPoints and a filled loanExample. Its figures agree: loanAmount
     * 259434 plus totalCreditCost 57246 gives totalCost 316680. The two labels repeat 5278, 8.46,
     * 259434, 5 years, 57246 and 316680 as formatted text, so changing one number means editing
     * the matching label as well.
     */
    val lambda1LoanOfferView: @Composable () -> Unit =
        @Composable {
            LoanOfferView(
                modifier = LoanOfferModel(
                    pipOffer = PipOffer(
                        title = "Se hva lånet vil koste deg i måneden",
                        logoIconUrl = "logo",
                        logoBackgroundColor = "#a0a0a0",
                        logoContentDescription = "Northwind Finans logo",
                        disclaimerText = "",
                        bulletPoints = emptyList(),
                        primaryButton = Button(
                            text = "Se lånetilbud fra Northwind Finans",
                            href = "",
                        ),
                        moreOffersButton = Button(
                            text = "Se alle lånetilbudene",
                            href = "",
                        ),
                        loanExample = LoanExample(
                            monthlyInstallment = 5278,
                            effectiveInterestRate = 8.46,
                            loanAmount = 259434,
                            loanDurationYears = 5,
                            primaryTextLabel = "Fra 5 278 kr/mnd ",
                            secondaryTextLabel = "Eff.rente 8,46 %. 259 434 kr o/5 år. Kostnad: 57 246 kr. Totalt: 316 680 kr.",
                            totalCost = 316680,
                            nominalInterestRate = 7.1,
                            totalCreditCost = 57246,
                        ),
                    ),
                ),
            )
        }

    /**
     * Full-size Surface around lambda1LoanOfferView, following the same pattern as the other
     * lambda2 fields.
     */
    val lambda2LoanOfferView: @Composable () -> Unit =
        @Composable {
            Surface(
                modifier = Modifier.fillMaxSize(),
                content = lambda1LoanOfferView,
            )
        }
}
