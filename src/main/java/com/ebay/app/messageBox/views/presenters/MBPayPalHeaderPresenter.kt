/*
 * Drives a PayPal payment header shown above a message-box conversation, choosing its statement,
 * button text, button action and enabled state from who the user is in the deal and what payment
 * or invite requests exist. Conversation updates passed to bindConversation are turned into a
 * conversation and ad pair and pushed into conversationSubject. A second chain built in init adds
 * the user's own profile, the other party's profile and the conversation's payment and invite
 * requests, then feeds the finished view model through viewModelSubject into onViewModel on the
 * main thread. Button handlers such as onReviewRequest and onPayWithPayPal act on the last view
 * model. onReviewRequest depends on pendingRequestId, which only updateFromRequests sets. All
 * subscriptions go into one CompositeDisposable that is cleared in onDestroy.
 */
package com.ebay.app.messageBox.views.presenters

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.ebay.app.R
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.AdSimpleViewModel
import com.ebay.app.common.utils.AppEnvironment
import com.ebay.app.messageBox.MessageBoxRouter
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBoxSdk.activities.ActivityLifecycleHooks
import com.ebay.app.messageBoxSdk.mappers.SdkToGlobalMapper
import com.ebay.app.messageBoxSdk.reactiveWrappers.ConversationAdLoader
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxConversationRepository
import com.ebay.app.messageBoxSdk.reactiveWrappers.UserProfileRepository
import com.ebay.app.p2pPayments.activities.P2pErrorActivity
import com.ebay.app.p2pPayments.models.P2pInviteRequest
import com.ebay.app.p2pPayments.models.P2pPaymentRequest
import com.ebay.app.p2pPayments.models.P2pState
import com.ebay.app.p2pPayments.repositories.P2pErrorMapper
import com.ebay.app.p2pPayments.repositories.P2pPaymentRepository
import com.ebay.app.p2pPayments.repositories.P2pPaymentRequestRepository
import com.ebay.app.p2pPayments.widgets.PriceValidator
import com.ebay.app.rx.RxDisposableHost
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.core.networking.RetrofitException
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.filterLoadedConversations
import com.belrevex.messageBox.extensions.isLocallyCreated
import com.belrevex.messageBox.models.ConversationBuilder
import com.belrevex.messageBox.models.ConversationUpdate
import com.belrevex.messageBox.models.SdkConversation
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import kotlin.Pair
import kotlin.Triple

/**
 * Every collaborator can be injected through this primary constructor; the secondary constructor
 * fills them from singletons and default instances.
 */
class MBPayPalHeaderPresenter(
    private val appConfig: AppConfig,
    private val appSettings: AppEnvironment,
    private val userManager: UserAccountManager,
    private val userProfileRepository: UserProfileRepository,
    private val linkTracker: MessageBoxRouter,
    private val payPalHeader: PayPalHeaderView,
    private val paymentRequestRepository: P2pPaymentRequestRepository,
    private val inviteRequestRepository: P2pPaymentRepository,
    private val userAccountManager: UserAccountManager,
    private val sdkToGlobalMapper: SdkToGlobalMapper = SdkToGlobalMapper(),
    private val rxAdDetailsRetriever: ConversationAdLoader = ConversationAdLoader(),
    private val rxConversationRepository: RxConversationRepository = RxConversationRepository()
) : ActivityLifecycleHooks, RxDisposableHost {

    /**
     * Holds every subscription this presenter makes, so clearing it in onDestroy stops all loading
     * and pending invite calls.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Carries finished view models from the loading chain to onViewModel; a PublishSubject does
     * not replay, so only values emitted after subscription are seen.
     */
    private val viewModelSubject = PublishSubject.create<PaypalHeaderViewModel>()
    /**
     * Decouples the conversation-update chain in bindConversation from the profile and request
     * loading chain subscribed in init.
     */
    private val conversationSubject = PublishSubject.create<Pair<Conversation, Ad>>()

    /**
     * Id of the newest pending payment request, set only by updateFromRequests and read by
     * onReviewRequest; it stays null until a buyer-side update finds a pending request.
     */
    private var pendingRequestId: String? = null

    /**
     * These label strings have no initializer; each is assigned exactly once in init from the
     * header's context resources.
     */
    private var linkedStatement: String
    private var priceOverLimitStatement: String
    private var linkedButton: String
    private var requestSentButton: String
    private var notLinkedButton: String
    private var sellerLinkedStatement: String
    private var sellerNotLinkedStatement: String
    private var buyerNotLinkedStatement: String
    private var notAvailableText: String
    private var payWithPayPalButton: String
    private var buyerRequestSentButton: String
    private var buyerInviteStatement: String
    private var pendingPaymentButton: String

    /**
     * Read on every access, so the config value is checked at the moment bindConversation runs,
     * not when the presenter is built.
     */
    private val isPayPalEnabled: Boolean get() = appConfig.p2pConfig().isPayPalEnabled()

    /**
     * userManager and userAccountManager both receive the same UserAccountManager instance here.
     */
    constructor(payPalHeader: PayPalHeaderView) : this(
        appConfig = AppConfig.getInstance(),
        appSettings = AppEnvironment.getInstance(),
        userManager = UserAccountManager.getInstance(),
        userProfileRepository = UserProfileRepository(),
        linkTracker = MessageBoxRouter.getInstance(),
        payPalHeader = payPalHeader,
        paymentRequestRepository = P2pPaymentRequestRepository.getInstance(),
        inviteRequestRepository = P2pPaymentRepository.getInstance(),
        userAccountManager = UserAccountManager.getInstance()
    )

    init {
        // onViewModel uses the label strings assigned below, which is fine because nothing is
        // emitted into the subjects until bindConversation is called after construction.
        val disposable1 = viewModelSubject.subscribe { onViewModel(it) }
        disposable1.addTo(compositeDisposable)

        // Each step adds one piece: the user's own profile, then the counterparty profile, then
        // payment and invite requests. concatMapSingle keeps order and processes every pair, while
        // the final switchMapSingle drops an unfinished request lookup when a newer conversation
        // arrives. On error the header is hidden and retry resubscribes to the subject, so the
        // failing item is lost but later conversations still load.
        val disposable2 = conversationSubject
            .concatMapSingle(::loadConversationPair)
            .concatMapSingle(::fetchCounterPartyProfile)
            .switchMapSingle(::fetchMyProfile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(::logLoadError)
            .retry()
            .subscribe(::emitViewModel)
        disposable2.addTo(compositeDisposable)

        linkedStatement = this.payPalHeader.context.getString(R.string.MessageBoxPayPalStatementLinked)
        priceOverLimitStatement = this.payPalHeader.context.getString(R.string.MessageBoxPayPalStatementPriceOverPayPalLimit)
        linkedButton = this.payPalHeader.context.getString(R.string.MessageBoxPayPalButtonLinked)
        requestSentButton = this.payPalHeader.context.getString(R.string.MessageBoxPayPalButtonRequestSent)
        notLinkedButton = this.payPalHeader.context.getString(R.string.MessageBoxPayPalButtonNotLinked)
        sellerLinkedStatement = this.payPalHeader.context.getString(R.string.MessageBoxPayPalStatementSellerLinked)
        sellerNotLinkedStatement = this.payPalHeader.context.getString(R.string.MessageBoxPayPalStatementSellerNotLinked)
        buyerNotLinkedStatement = this.payPalHeader.context.getString(R.string.MessageBoxPayPalStatementBuyerNotLinked)
        notAvailableText = this.payPalHeader.context.getString(R.string.MessageBoxPayPalNotAvailable)
        payWithPayPalButton = this.payPalHeader.context.getString(R.string.MessageBoxPayPalButtonPayWithPayPal)
        buyerRequestSentButton = this.payPalHeader.context.getString(R.string.MessageBoxPayPalButtonBuyerRequestSent)
        buyerInviteStatement = this.payPalHeader.context.getString(R.string.MessageBoxPayPalStatementBuyerInvite)
        pendingPaymentButton = this.payPalHeader.context.getString(R.string.BuyerPendingPaymentButton)
        // Registers the presenter with the lifecycle so the annotated lifecycle handlers below are
        // called.
        lifecycle.addObserver(this)
    }

    override fun getCompositeDisposable(): CompositeDisposable = compositeDisposable

    override fun clearDisposables() {
        super.clearDisposables()
    }

    /**
     * When PayPal is disabled the header is hidden and no subscription is made. Otherwise every
     * loaded update is mapped to a conversation and ad pair; switchMapSingle discards an
     * unfinished load when a newer update arrives. An error ends this subscription and hides the
     * header, because unlike the chain in init it has no retry.
     */
    fun bindConversation(conversationChanges: Observable<ConversationUpdate>) {
        when {
            isPayPalEnabled -> {
                val disposable = conversationChanges
                    .map { it.normalize() }
                    .filterLoadedConversations()
                    .switchMapSingle(::loadConversation)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::emitConversationPair, ::handleLoadError)
                disposable.addTo(compositeDisposable)
            }
            else -> payPalHeader.hide()
        }
    }

    // A newly started conversation is rebuilt into a loaded one so it goes through the same loading path
    private fun ConversationUpdate.normalize(): ConversationUpdate = when (this) {
        is ConversationUpdate.NewConversation -> ConversationUpdate.Loaded(
            ConversationBuilder().apply {
                // Only the ad and counterparty are copied into the rebuilt conversation.
                setAd(details.ad)
                setCounterParty(details.counterParty)
            }.build()
        )
        else -> this
    }

    /**
     * Both sources must succeed; if either Single fails the zip fails and handleLoadError hides
     * the header.
     */
    private fun loadConversation(conversation: SdkConversation): Single<Pair<Conversation, Ad>> =
        Single.zip(
            conversation.getFullConversation(),
            rxAdDetailsRetriever.loadAd(conversation.ad.id),
            BiFunction { conv: Conversation, ad: Ad -> conv to ad }
        )

    /**
     * A conversation that only exists locally is mapped in memory instead of being fetched from
     * the repository by its id.
     */
    private fun SdkConversation.getFullConversation(): Single<Conversation> =
        when {
            isLocallyCreated() -> Single.just(sdkToGlobalMapper.toConversation(this))
            else -> rxConversationRepository.getConversation(id)
        }

    /**
     * Despite its name, this step fetches the current user's profile and attaches it to the pair.
     */
    private fun loadConversationPair(pair: Pair<Conversation, Ad>): Single<Triple<Conversation, Ad, UserProfile>> {
        val (conversation, ad) = pair
        return userProfileRepository.getMyProfile().map { myProfile ->
            Triple(conversation, ad, myProfile)
        }
    }

    /**
     * Looks up the other participant's profile by counterPartyId and adds it as the fourth
     * element.
     */
    private fun fetchCounterPartyProfile(triple: Triple<Conversation, Ad, UserProfile>): Single<Quad<Conversation, Ad, UserProfile, UserProfile>> {
        val (conversation, ad, myProfile) = triple
        return userProfileRepository.getUserProfile(conversation.counterPartyId).map {
            Quad(conversation, ad, myProfile, it)
        }
    }

    /**
     * Fetches payment requests and invite requests for the conversation in parallel and builds the
     * final view model once both arrive.
     */
    private fun fetchMyProfile(quad: Quad<Conversation, Ad, UserProfile, UserProfile>): Single<PaypalHeaderViewModel> {
        val (conversation, ad, myProfile, counterPartyProfile) = quad
        return Single.zip(
            paymentRequestRepository.getPaymentRequests(conversation),
            inviteRequestRepository.getInviteRequests(conversation),
            BiFunction { paymentRequests: List<P2pPaymentRequest>, inviteRequests: List<P2pInviteRequest> ->
                PaypalHeaderViewModel(
                    myProfile = myProfile,
                    counterPartyProfile = counterPartyProfile,
                    paymentRequests = paymentRequests,
                    inviteRequests = inviteRequests,
                    conversation = conversation,
                    ad = ad
                )
            }
        )
    }

    private fun emitConversationPair(pair: Pair<Conversation, Ad>) {
        conversationSubject.onNext(pair)
    }

    private fun emitViewModel(viewModel: PaypalHeaderViewModel) {
        viewModelSubject.onNext(viewModel)
    }

    /**
     * Runs on each error before retry resubscribes, so the header stays hidden until a later
     * conversation loads.
     */
    private fun logLoadError(throwable: Throwable) {
        Log.w("MBPayPalHeaderPresenter", "Error loading data for PayPal $throwable")
        payPalHeader.hide()
    }

    private fun handleLoadError(throwable: Throwable) {
        payPalHeader.hide()
        Log.d("MBPayPalHeaderPresenter", "Error loading data for PayPal $throwable")
    }

    /**
     * First decides whether PayPal is available at all, then splits on seller versus buyer and
     * each side's PayPal link state. Blocked, reported or closed conversations, and free, wanted,
     * excluded jobs or pets, or inactive ads, get only the disabled not-available text.
     */
    private fun onViewModel(viewModel: PaypalHeaderViewModel) {
        // A missing seller id falls back to an empty string so the comparison needs no null check.
        val sellerId = viewModel.ad.userId ?: ""
        val isSeller = sellerId.isCurrentUser()
        // Buyer and seller profiles are assigned by role: a seller's counterparty is the buyer,
        // and a buyer's counterparty is the seller.
        val buyerProfile = if (isSeller) viewModel.counterPartyProfile else viewModel.myProfile
        val sellerProfile = if (isSeller) viewModel.myProfile else viewModel.counterPartyProfile

        val isFreeAd = viewModel.ad.isFreeCategoryOrFreePriceTypeAd || viewModel.ad.isWantedAd
        // Jobs and pets ads only count as excluded when the p2p config switches that exclusion on.
        val isJobs = appConfig.p2pConfig().isJobsExcluded() && viewModel.ad.isJobsAd
        val isPets = appConfig.p2pConfig().isPetsExcluded() && viewModel.ad.isPetsAd
        val isConversationBlockedOrReportedOrClosed =
            viewModel.conversation.isReported || viewModel.conversation.isBlocked || viewModel.conversation.isClosed
        val isFreePaymentOptionFeatureDisables =
            isFreeAd || isJobs || isPets || viewModel.ad.isActive.invert()
        when {
            isConversationBlockedOrReportedOrClosed || isFreePaymentOptionFeatureDisables -> {
                payPalHeader.show(notAvailableText, null, null, viewModel)
                payPalHeader.disable()
            }
            else -> when {
                isSeller -> when {
                    // Seller is linked but buyer is not: shows a statement with no button or
                    // action.
                    viewModel.myProfile.isPayPalLinked && (buyerProfile.isPayPalLinked.invert()) ->
                        payPalHeader.show(
                            statement = buyerNotLinkedStatement,
                            buttonText = null,
                            function = null,
                            adviewModel = viewModel
                        )
                    viewModel.myProfile.isPayPalLinked.invert() -> {
                        // Also enables or disables the button as a side effect before show is
                        // called.
                        val resolvedTextButtonText = resolvePaymentButtonText(viewModel.paymentRequests)
                        val resolvedTextPayPalStatementText =
                            if (viewModel.ad.isPriceValid()) priceOverLimitStatement else linkedStatement
                        payPalHeader.show(resolvedTextPayPalStatementText, resolvedTextButtonText, ButtonFunction.REQUEST_PAYMENT, viewModel)
                    }
                    else -> {
                        val resolvedTextButtonText = resolvePaymentButtonText(viewModel.paymentRequests)
                        val resolvedTextPayPalStatementText =
                            if (viewModel.ad.isPriceValid()) priceOverLimitStatement else linkedStatement
                        payPalHeader.show(resolvedTextPayPalStatementText, resolvedTextButtonText, ButtonFunction.REQUEST_PAYMENT, viewModel)
                        // Only in this both-linked seller case can a deep link trigger the
                        // request-payment flow automatically.
                        handleRequest(viewModel, true)
                    }
                }
                else -> when {
                    // A conversation not yet saved has no requests to inspect, so only link states
                    // choose the statement.
                    viewModel.conversation.isLocallyCreated -> when {
                        // sellerProfile.isP2pPaypalLinked and myProfile.isPayPalLinked read the
                        // same flag through different names.
                        sellerProfile.isP2pPaypalLinked && viewModel.myProfile.isPayPalLinked ->
                            payPalHeader.show(
                                statement = sellerLinkedStatement,
                                buttonText = null,
                                function = null,
                                adviewModel = viewModel
                            )
                        viewModel.myProfile.isPayPalLinked ->
                            payPalHeader.show(
                                statement = sellerNotLinkedStatement,
                                buttonText = null,
                                function = null,
                                adviewModel = viewModel
                            )
                        // Seller linked but buyer not: offers the link-your-PayPal action. If
                        // neither is linked the header is hidden.
                        sellerProfile.isP2pPaypalLinked ->
                            payPalHeader.show(
                                statement = sellerLinkedStatement,
                                buttonText = notLinkedButton,
                                function = ButtonFunction.LINK_YOUR_PAY_PAL,
                                adviewModel = viewModel
                            )
                        else -> payPalHeader.hide()
                    }
                    else -> {
                        // Sets the header from the requests first, then lets a matching deep link
                        // send an invite.
                        updateFromRequests(viewModel.paymentRequests, viewModel.inviteRequests, viewModel)
                        handleRequest(viewModel, false)
                    }
                }
            }
        }
    }

    override fun getLifecycle(): Lifecycle {
        return super.getLifecycle()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super.onPause()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super.onResume()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    override fun onStart() {
        super.onStart()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Disposables are cleared before the parent teardown so no loading callback reaches the
        // header afterwards.
        clearDisposables()
        super.onDestroy()
    }

    override fun getContext(): Context {
        return payPalHeader.context
    }

    /**
     * The newest PENDING payment request disables the button and returns the request-sent label;
     * otherwise the button is enabled and the linked label returned. Example: states [ACCEPTED,
     * PENDING] give requestSentButton with a disabled button; [ACCEPTED] gives linkedButton.
     */
    private fun resolvePaymentButtonText(paymentRequests: List<P2pPaymentRequest>): String {
        val activeRequest =
            paymentRequests.lastOrNull { it.state == P2pState.PENDING }
        return if (activeRequest != null) {
            payPalHeader.disableButton()
            requestSentButton
        } else {
            payPalHeader.enableButton()
            linkedButton
        }
    }

    /**
     * Buyer-side button selection in priority order: a pending payment request wins over a pending
     * invite, and with neither the pay-with-PayPal action is offered.
     */
    private fun updateFromRequests(
        paymentRequests: List<P2pPaymentRequest>,
        inviteRequests: List<P2pInviteRequest>,
        viewModel: PaypalHeaderViewModel
    ) {
        when {
            paymentRequests.asSequence().lastOrNull { it.state == P2pState.PENDING } != null -> {
                payPalHeader.enableButton()
                payPalHeader.show(buyerInviteStatement, pendingPaymentButton, ButtonFunction.REVIEW_REQUEST, viewModel)
                // Stored so a later onReviewRequest can open this exact request.
                pendingRequestId = paymentRequests.lastOrNull { it.state == P2pState.PENDING }?.id
            }
            inviteRequests.asSequence().lastOrNull { it.state == P2pState.PENDING } != null -> {
                // A pending invite leaves the button disabled and without an action, so the buyer
                // cannot send a duplicate.
                payPalHeader.disableButton()
                payPalHeader.show(buyerInviteStatement, buyerRequestSentButton, null, viewModel)
            }
            else -> {
                payPalHeader.enableButton()
                payPalHeader.show(buyerInviteStatement, payWithPayPalButton, ButtonFunction.PAY_WITH_PAY_PAL, viewModel)
            }
        }
    }

    /**
     * Tracking runs before the header closes.
     */
    fun onCloseClicked() {
        payPalHeader.trackClose()
        payPalHeader.close()
    }

    /**
     * Expression-bodied, so it returns Unit from whichever branch runs. A linked user opens
     * request payment addressed to the conversation's buyer and the button is disabled; otherwise
     * the link-PayPal flow opens and the header closes.
     */
    fun bindViewModel(viewModel: PaypalHeaderViewModel) =
        if (viewModel.myProfile.isPayPalLinked) {
            payPalHeader.openRequestPayment(
                conversationId = viewModel.conversation.conversationId,
                userId = userManager.loggedInUserId,
                recipientId = viewModel.conversation.buyerId,
                ad = AdSimpleViewModel(viewModel.ad)
            )
            payPalHeader.disableButton()
        } else {
            payPalHeader.openLinkPayPal(viewModel.conversation.conversationId)
            payPalHeader.close()
        }

    fun onPayWithPayPal(viewModel: PaypalHeaderViewModel) {
        // The view is told the link state before the invite is sent or the link flow opens.
        payPalHeader.setPayPalLinked(viewModel.myProfile.isPayPalLinked)
        bindPendingRequest(viewModel)
    }

    private fun bindPendingRequest(viewModel: PaypalHeaderViewModel) {
        if (viewModel.myProfile.isPayPalLinked) {
            // Uses the repository singleton directly instead of the injected
            // inviteRequestRepository. Success does nothing here; only errors are handled.
            val disposable = P2pPaymentRepository.getInstance()
                .sendInviteRequest(viewModel.conversation)
                .subscribe({ }, ::handleInviteError)
            disposable.addTo(compositeDisposable)
            // Disabled right after subscribing; handleInviteError enables it again if the invite
            // fails.
            payPalHeader.disableButton()
        } else {
            payPalHeader.openLinkPayPal(viewModel.conversation.conversationId)
            payPalHeader.close()
        }
    }

    private fun handleInviteError(throwable: Throwable) {
        // Converts the throwable to a RetrofitException, maps it to an API error and shows it on
        // the error screen.
        val p2pError = P2pErrorMapper.toApiError(RetrofitException.asRetrofitException(throwable))
        P2pErrorActivity.start(payPalHeader.context, p2pError)
        payPalHeader.enableButton()
    }

    fun onReviewRequest(viewModel: PaypalHeaderViewModel) {
        if (viewModel.myProfile.isPayPalLinked) {
            // Does nothing when no pending payment request has been recorded, or its id is blank.
            if (!pendingRequestId.isNullOrBlank()) {
                payPalHeader.trackReviewRequest(pendingRequestId!!)
                payPalHeader.openReviewRequest(pendingRequestId!!, AdSimpleViewModel(viewModel.ad))
            }
        } else
            payPalHeader.showLinkPayPal()
    }

    /**
     * Runs the matching action automatically only when the user is linked and the router reports a
     * PayPal deep link for this conversation id. A seller gets the request-payment screen and both
     * prompts are marked as shown; a buyer sends an invite.
     */
    private fun handleRequest(
        viewModel: PaypalHeaderViewModel,
        currentUserIsSeller: Boolean
    ) {
        if (viewModel.myProfile.isPayPalLinked &&
            linkTracker.hasPayPalDeepLink(payPalHeader.context, viewModel.conversation.conversationId)
        ) {
            when {
                currentUserIsSeller -> {
                    bindViewModel(viewModel)
                    appSettings.markPaymentRequestPromptShown()
                    appSettings.markPayPalPromptShown()
                }
                else -> bindPendingRequest(viewModel)
            }
        }
    }

    /**
     * Returns PriceValidator's over-limit result for the ad's price value, so true means the price
     * is over the limit.
     */
    private fun Ad.isPriceValid(): Boolean = PriceValidator().isOverLimit(price.priceValue)

    private val UserProfile.isPayPalLinked: Boolean
        get() = isP2pPaypalLinked

    /**
     * True only when the string equals the logged-in user's id.
     */
    private fun String.isCurrentUser(): Boolean = this == userAccountManager.loggedInUserId

    private fun Boolean.invert(): Boolean = this.not()

    /**
     * Plain four-value holder; being a data class gives it the component functions used for
     * destructuring in fetchMyProfile.
     */
    data class Quad<A, B, C, D>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D
    )

    /**
     * Everything the header needs for one render. Each field has a default, so an empty instance
     * can be built without data.
     */
    data class PaypalHeaderViewModel(
        val myProfile: UserProfile = UserProfile(),
        val counterPartyProfile: UserProfile = UserProfile(),
        val paymentRequests: List<P2pPaymentRequest> = emptyList(),
        val inviteRequests: List<P2pInviteRequest> = emptyList(),
        val conversation: Conversation = Conversation(),
        val ad: Ad = Ad()
    )

    /**
     * Contract the header view implements. The presenter only calls these methods and reads
     * context for strings, the lifecycle and screen launches.
     */
    interface PayPalHeaderView {
        val context: Context

        fun disable()

        fun openLinkPayPal(conversationId: String)

        fun openReviewRequest(requestId: String, ad: AdSimpleViewModel)

        // A null buttonText or function is passed when the statement is shown without an action.
        fun show(
            statement: String,
            buttonText: String?,
            function: ButtonFunction?,
            adviewModel: PaypalHeaderViewModel
        )

        fun openRequestPayment(conversationId: String, userId: String, recipientId: String, ad: AdSimpleViewModel)

        fun setPayPalLinked(status: Boolean)

        fun trackReviewRequest(requestId: String)

        fun hide()

        fun disableButton()

        fun enableButton()

        fun close()

        fun showLinkPayPal()

        fun trackClose()
    }
}
