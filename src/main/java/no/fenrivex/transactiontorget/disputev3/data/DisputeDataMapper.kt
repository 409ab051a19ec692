/*
 * Converts dispute and settlement API responses, which may be null, into view content and form
 * state for the dispute screens, and turns picked file Uris into file metadata. Each extension
 * function follows a nested field path with safe calls and falls back to empty strings, empty
 * lists, ActionData() or a default state object, so a missing response still yields a screen that
 * can be built, just blank. Raw validation rules go through the shared get...ValidationRule
 * helpers before their values and messages are copied into state.
 */
package no.fenrivex.transactiontorget.disputev3.data

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import no.fenrivex.transactiontorget.ActionData
import no.fenrivex.transactiontorget.AttachmentHelper
import no.fenrivex.transactiontorget.disputev3.compose.state.DescriptionState
import no.fenrivex.transactiontorget.disputev3.compose.state.NewPriceState
import no.fenrivex.transactiontorget.getDescriptionValidationRule
import no.fenrivex.transactiontorget.getFileSizeValidationRule
import no.fenrivex.transactiontorget.getNumberOfFilesValidationRule
import no.fenrivex.transactiontorget.getSupportedFileTypesValidationRule

object DisputeDataMapper {
    /**
     * Every field falls back on its own, so a response that lacks only the proposal section still
     * carries the settlement option error message from validation.
     */
    fun SettlementProposalResponse?.toSettlementViewContentData() = SettlementViewContentData(
        title = this?.sections?.proposal?.title ?: "",
        subTitle = this?.sections?.proposal?.text ?: "",
        options = this?.sections?.proposal?.options ?: emptyList(),
        optionErrorMessage = this?.validation?.settlementOptionValidationRule?.errorMessage ?: "",
        nextButtonTitle = this?.sections?.proposal?.actions?.confirm?.text ?: "",
        exit = this?.sections?.proposal?.actions?.exit?.confirmation?.actionData ?: ActionData()
        )

    /**
     * Picks the first solution whose id is "changePrice". A null receiver, sections, proposal or
     * solutions list yields the default NewPriceViewContentData(). first throws
     * NoSuchElementException when solutions exist but none matches.
     */
    fun SettlementProposalResponse?.toNewPriceViewContentData() =
        this?.sections?.proposal?.solutions?.first { it.id == "changePrice" }?.getNewPriceViewContentData() ?: NewPriceViewContentData()

    /**
     * Only the validation field decides the branch. Once it is present, sections and proposal are
     * read without null checks, and the same "changePrice" lookup throws if no solution matches.
     */
    fun SettlementProposalResponse?.toNewPriceState() =
        if (this?.validation != null) {
            with(sections.proposal.solutions.first { it.id == "changePrice" }) {
                // this@toNewPriceState is needed because inside with the plain this is the
                // solution. The rule is a pair whose first entry sets the minimum price and second
                // the maximum.
                val newPriceValidationRule = this@toNewPriceState.validation.newPriceValidationRule
                NewPriceState(
                    initialPriceAmount = proposalPrice?.bid ?: "",
                    minPriceAmount = newPriceValidationRule.first.value,
                    minPriceErrorMessage = newPriceValidationRule.first.errorMessage,
                    maxPriceAmount = newPriceValidationRule.second.value,
                    maxPriceErrorMessage = newPriceValidationRule.second.errorMessage
                )
            }
        } else {
            NewPriceState()
        }

    fun DisputeFormResponse?.toDescriptionState(): DescriptionState {
        val descriptionValidationRule = this?.validation?.description
        val descriptionValidationRuleToUi =
            descriptionValidationRule?.let { getDescriptionValidationRule(it) }
        // The description always starts empty. The default DescriptionState is used when the
        // response, its validation or the description rule is null.
        return if (descriptionValidationRuleToUi != null) {
            DescriptionState(
                initialDescription = "",
                descriptionMinLength = descriptionValidationRuleToUi.value,
                descriptionMinLengthErrorMessage = descriptionValidationRuleToUi.errorMessage
            )
        } else {
            DescriptionState()
        }
    }

    /**
     * Only the validation block is checked. Each helper turns one raw rule into a value plus error
     * message, and the file size value is widened with toLong before it reaches the state.
     */
    fun DisputeFormResponse?.toAttachmentState() =
        if (this?.validation != null) {
            with(validation) {
                val fileSize = getFileSizeValidationRule(fileSize)
                val numberOfFiles = getNumberOfFilesValidationRule(numberOfFiles)
                val supportedFilesTypes = getSupportedFileTypesValidationRule(contentTypeRegex)

                AttachmentState(
                    maxFileSize = fileSize.value.toLong(),
                    maxFileSizeErrorMessage = fileSize.errorMessage,
                    maxNumberOfFiles = numberOfFiles.value,
                    maxNumberOfFilesErrorMessage = numberOfFiles.errorMessage,
                    supportedFilesRegex = supportedFilesTypes.regex,
                )
            }
        } else {
            AttachmentState()
        }

    fun DisputeFormResponse?.getDisputeFormContentData(): DisputeFormViewContentData {
        val sections = this?.sections
        return DisputeFormViewContentData(
            title = sections?.title ?: "",
            subTitle = sections?.text ?: "",
            descriptionTitle = sections?.description?.title ?: "",
            descriptionPlaceholder = sections?.description?.placeholderText ?: "",
            steps = sections?.steps ?: emptyList(),
            attachmentButtonTitle = sections?.attachment?.actions?.addAttachment?.text ?: "",
            nextButtonTitle = sections?.actions?.submitDisputeForm?.text ?: "",
            exit = sections?.actions?.exit?.confirmation?.actionData ?: ActionData()
        )
    }

    /**
     * Returns one FileMetaData per Uri, in the same order. A Uri whose name cannot be resolved
     * gets an empty file name, while mime type and size are used as AttachmentHelper returns them.
     */
    fun List<Uri>.toFileMetaData(context: Context): List<FileMetaData> {
        return map { uri ->
            val mimeType = AttachmentHelper.getMimeType(context, uri)
            val resolver: ContentResolver = context.contentResolver
            val name = AttachmentHelper.getFileName(resolver, uri) ?: ""
            FileMetaData(
                fileUri = uri,
                fileSize = AttachmentHelper.getFileSize(resolver, uri),
                mimeType = mimeType,
                fileName = name,
            )
        }
    }
}
