/*
 * Holds each endpoint URL as a static string built when the class is initialized. Most entries
 * append a controller and a method, as &c= and &m=, to API_PATH, which is SERVER plus ?d=app. A
 * few build on SERVER directly, on ACCOUNTS_DC_API_PATH or on TheKey's own API_PATH, and Log and
 * G0V point at separate fixed hosts. SERVER can be overridden with the api.server system property,
 * and the derived URLs pick up that override only if it is set before this class is first loaded.
 */
package com.jaldatra.fitbutler.network;

public class APIUrls {
    public static class Log {
        /**
         * Fixed host independent of SERVER, so the api.server override does not move log requests.
         */
        public static final String LOG_API_PATH = "https://logs.example/log/";

        public static final String CREATE = LOG_API_PATH + "create";
    }

    /**
     * Read once during class initialization. java.lang is spelled out because the nested class
     * named System below would otherwise shadow it.
     */
    public static final String SERVER = java.lang.System.getProperty("api.server", "https://api.example/");

    /**
     * Static fields initialize in textual order, so SERVER must stay above this line. If it were
     * declared below, it would still be null here and the path would start with the text "null".
     */
    public static final String API_PATH = SERVER + "?d=app";

    /**
     * The same server with d set to accountsdc; only the AccountsDC group builds on it.
     */
    public static final String ACCOUNTS_DC_API_PATH = SERVER + "?d=accountsdc";

    public static class G0V {
        /**
         * Absolute URL on another host, not derived from SERVER.
         */
        public static final String SHOW = "https://company-lookup.example/api/show";
    }

    public static class Oauth {
        /**
         * For example, LOGOUT is SERVER followed by ?d=app&c=oauth&m=logout.
         */
        public static final String LOGOUT = API_PATH + "&c=oauth&m=logout";

        public static final String LOGIN = API_PATH + "&c=oauth&m=login2";

        public static final String SEND_CODE = API_PATH + "&c=oauth&m=sendCode";

        public static final String APPROVAL_CODE = API_PATH + "&c=oauth&m=approveCode";

        public static final String RESET = API_PATH + "&c=oauth&m=resetPassword";
    }

    public static class Equipment {
        public static final String IS_CAN_USE_INBODY = API_PATH + "&c=equipment&m=isCanUseInbody";
        public static final String USE_INBODY = API_PATH + "&c=equipment&m=useInbody";
        public static final String GET_INBODY_LOG = API_PATH + "&c=equipment&m=getInbodyLog";
    }

    public static class Guest {
        public static final String SEND_CODE = API_PATH + "&c=guest&m=sendCode";
        public static final String SIGN_UP = API_PATH + "&c=guest&m=signUp";
        public static final String FREE_TRIAL = API_PATH + "&c=guest&m=freetrial";
    }

    public static class Company {
        public static final String COACH = API_PATH + "&c=company&m=getCoach";

        public static final String COACHES = API_PATH + "&c=company&m=getCoachList";

        public static final String MEMBER_COUNT = API_PATH + "&c=company&m=getMemberCounter";

        public static final String LOCATIONS = API_PATH + "&c=company&m=getLocationList";

        public static final String INVOICE_WRITE_SETTING = API_PATH + "&c=company&m=getInvoiceWriteSetting";
    }

    public static class Course {
        public static final String INFO = API_PATH + "&c=course&m=getClassInfo";

        public static final String CATEGORIES = API_PATH + "&c=course&m=getCategoryList";
    }

    public static class User {
        public static final String PROFILE = API_PATH + "&c=user&m=getProfile";

        public static final String UPDATE_PROFILE = API_PATH + "&c=user&m=updateProfile";

        /**
         * MEMBERSHIPS, LEAVE_RECORDS and LEAVE_REQUEST are the endpoints the suspend presenters
         * post to.
         */
        public static final String MEMBERSHIPS = API_PATH + "&c=user&m=getMembershipList";

        public static final String LEAVE_RECORDS = API_PATH + "&c=user&m=getLeaveList";

        public static final String LEAVE_REQUEST = API_PATH + "&c=user&m=doLeave";

        public static final String BOOKING_RECORDS = API_PATH + "&c=user&m=getBookingList";

        public static final String CHECK_IN_RECORDS = API_PATH + "&c=user&m=getCheckInRecords";

        public static final String HAS_VALID_MEMBERSHIPS = API_PATH + "&c=user&m=hasValidMemberships";
    }

    public static class Wallet {
        public static final String RECORDS = API_PATH + "&c=wallet&m=getRecords";
    }

    public static class Classes {
        @Deprecated
        public static final String LIST = API_PATH + "&c=groupClasses&m=getList";

        public static final String BOOKING = API_PATH + "&c=groupClasses&m=booking";

        public static final String CANCEL = API_PATH + "&c=groupClasses&m=cancel";
    }

    public static class Schedule {
        /**
         * Built on SERVER with no d parameter, unlike the other two schedule URLs.
         */
        public static final String MAP = SERVER + "?c=reserveSeatSetting&m=get";

        public static final String LIST = API_PATH + "&c=classSchedule&m=getList";

        public static final String INFO = API_PATH + "&c=classSchedule&m=getInfo";
    }

    public static class WaitingNotify {
        public static final String REPLY = API_PATH + "&c=waitingNotify&m=reply";

        public static final String LIST = API_PATH + "&c=waitingNotify&m=getList";
    }


    public static class CMS {
        public static final String RESTAURANTS = API_PATH + "&c=cms&m=getRestaurants";

        public static final String NEWS_LIST = API_PATH + "&c=cms&m=getNewsList";
    }

    public static class File {
        /**
         * Also has no d parameter, and the suspend form's upload posts here. Because a nested
         * class is named File, code inside APIUrls must qualify java.io.File.
         */
        public static final String UPLOAD = SERVER + "?c=archive&m=upload";
    }

    public static class CreditCard {
        public static final String LIST = API_PATH + "&c=creditCard&m=getCards";

        public static final String ADD = API_PATH + "&c=creditCard&m=addCard";

        public static final String REMOVE = API_PATH + "&c=creditCard&m=delCard";
    }

    public static class Package {
        public static final String LIST = API_PATH + "&c=payment&m=getPackageList";

        public static final String GET = API_PATH + "&c=payment&m=getPackage";

        public static final String DEAL = API_PATH + "&c=payment&m=doChoosePayment";

        public static final String CHANGE_CARD = API_PATH + "&c=payment&m=changeTradeCard";

        public static final String CHECK = API_PATH + "&c=payment&m=checkPackage";

        public static final String IN_FREE_TRIAL = API_PATH + "&c=payment&m=inFreeTrial";

        public static final String UNSUBSCRIBE = API_PATH + "&c=payment&m=unsubscribe";

        public static final String RESUME = API_PATH + "&c=payment&m=resume";
    }

    public static class AddValue {
        public static final String LIST = API_PATH + "&c=saving&m=getPackageList";

        public static final String DEAL = API_PATH + "&c=saving&m=doChoosePayment";
    }

    public static class Contract {
        public static final String SEND_TO_MEMBER = API_PATH + "&c=contract&m=send";
    }

    public static class Settings {
        public static final String CITY = API_PATH + "&c=settings&m=getCityList";

        public static final String AREA = API_PATH + "&c=settings&m=getAreaList";
    }

    public static class Group {
        public static final String SET = API_PATH + "&c=group&m=set";
    }

    public static class Relationship {
        public static final String LIST = API_PATH + "&c=relationship&m=getList";

        public static final String BIND = API_PATH + "&c=relationship&m=bind";

        public static final String UNBIND = API_PATH + "&c=relationship&m=unbind";
    }

    public static class Profile {
        public static final String GET = API_PATH + "&c=profile&m=get";
    }

    /**
     * This class name hides java.lang.System inside APIUrls, which is why SERVER spells it out.
     * GET_CLOCK uses the settings controller.
     */
    public static class System {
        public static final String GET_CLOCK = API_PATH + "&c=settings&m=getClock";
    }

    public static class MemberSetting {
        public static final String GET = API_PATH + "&c=memberSetting&m=get";

        public static final String UPDATE = API_PATH + "&c=memberSetting&m=update";
    }

    public static class TheKey {
        /**
         * Hides the outer API_PATH inside TheKey, so the classes nested here resolve API_PATH to
         * the ?d=duke path.
         */
        public static final String API_PATH = SERVER + "?d=duke";

        public static class Check {
            /**
             * Resolves to TheKey.API_PATH, the nearest declaration, so the result is SERVER
             * followed by ?d=duke&c=payment&m=check.
             */
            public static final String PURCHASE_RESULT = API_PATH + "&c=payment&m=check";
        }
    }

    public static class PushNotification {

        public static final String REGISTER = API_PATH + "&c=notification&m=register";
        public static final String UPDATE = API_PATH + "&c=notification&m=update";
        public static final String REVOKE = API_PATH + "&c=notification&m=revoke";
    }

    public static class Push {
        public static final String GET = API_PATH + "&c=push&m=get";
        public static final String SET_READ = API_PATH + "&c=push&m=setRead";
        public static final String COUNT = API_PATH + "&c=push&m=count";
    }

    public static class AccountsDC {
        /**
         * These three use the contract controller on the accountsdc path, separate from
         * Contract.SEND_TO_MEMBER on the app path.
         */
        public static final String GET_ANSWER_STATUS = ACCOUNTS_DC_API_PATH + "&c=contract&m=getAnswerStatus";
        public static final String GET_OPTIONS = ACCOUNTS_DC_API_PATH + "&c=contract&m=getOptions";
        public static final String DO_ANSWER = ACCOUNTS_DC_API_PATH + "&c=contract&m=doAnswer";

        /**
         * These file endpoints also use accountsdc, separate from File.UPLOAD on SERVER.
         */
        public static final String CREATE_FILE = ACCOUNTS_DC_API_PATH + "&c=file&m=create";
        public static final String UPLOAD_FILE = ACCOUNTS_DC_API_PATH + "&c=file&m=upload";
    }
}
