/*
 * Fills every shared field of Language with English text. Static fields are reached through the
 * subclass by name, so these assignments write Language's own fields, and code reading Language
 * directly sees them. Calling this again rewrites the same values, and a later call to another
 * language's LoadLanguage replaces them all.
 */
package com.cysavo.inappbilling.Settings;

public class LanguageEN extends Language {
    public static void LoadLanguage() {
        //Login Dialog
        login = "Log In";
        login_title = "Log In - Kaboom Latam";
        login_userName = "User Name :";
        login_password = "Password :";
        login_Close = "Close";
        Login_type_username = "Enter your username";

        //Purchase Dialog
        product_price = "Price";
        purchase = "Purchase";
        purchase_completed = "Purchase Completed";
        purchase_canceled = "Purchase Canceled";
        purchase_already_completed = "This product have already been purchased.";
        purchase_warning = "The value will be debited from your carrier's cellphone bill.";

        //Generic Dialogs
        dialog_confirmation = "Confirm";
        dialog_cancel = "Cancel";
        dialog_ok = "ok";
        // The newline splits the progress text onto two lines in the waiting dialog.
        dialog_processing = "Processing.\nPlease, wait...";
        dialog_change_password = "Password Recovery";
        dialog_register = "Register";

        //Errors
        error = "Error";
        error_missingUserPassword = "Missing username or password";
        error_productConversionFailed ="Product(s) not found.";
        error_purchaseCanceled ="Your purchase was cancelled.";

        // Ends with a colon and a space, so it reads as a prefix for further text.
        error_unknow = "Unknow error: ";

        // A new array is built on each call; its thirteen entries run in the same order as the
        // Spanish and Portuguese tables, so one index gives the matching message in every
        // language.
        error_code = new String[]{
                "Invalid application.",
                "Invalid key.",
                "Invalid user.",
                "Invalid password.",
                "Application or key not found.",
                "User or password not found.",
                "Invalid user id.",
                "Invalid product id.",
                "Product not found.",
                "No funds.",
                "Payment error.",
                "User mobile not verified.",
                "Price not found for Product id."
        };
    }
}
