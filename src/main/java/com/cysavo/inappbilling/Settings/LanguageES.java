/*
 * Fills every shared field of Language with Spanish text. It assigns the same set of fields as the
 * English and Portuguese loaders, so switching language is a single call and no field keeps a
 * value from the previous language.
 */
package com.cysavo.inappbilling.Settings;

public class LanguageES extends Language {

	public static void LoadLanguage()
	{
		//Login Dialog
		login = "Ingresar";
		login_title = "Ingreso - Kaboom Latam";
		login_userName = "Usuario :";
		login_password = "Contraseña :";
		login_Close = "Cerrar";
		Login_type_username = "Ingrese su nombre de usuario";

		//Purchase Dialog
		product_price = "Precio";
		purchase = "Comprar";
		purchase_completed = "Compra Realizada";
		purchase_canceled = "Compra Cancelada";
		purchase_already_completed = "Este producto ya fue comprado";
		purchase_warning = "El valor será cargado a su cuenta telefónica.";

		//Generic Dialogs
		dialog_confirmation = "Confirmar";
		dialog_cancel = "Cancelar";
		dialog_ok = "Aceptar";
		// The embedded newline puts the waiting text on two lines, matching the other languages.
		dialog_processing = "Procesando.\nPor favor, espere...";
		dialog_change_password = "Recuperar Contraseña";
		dialog_register = "Registrar";

		//Errors
		error = "Error";
		error_missingUserPassword = "Falta usuario o contraseña";
		error_productConversionFailed ="Producto(s) no encontrado.";
		error_purchaseCanceled ="Su compra fue cancelada.";
		
		error_unknow = "Error desconocido: ";

		// Replaces error_code with a fresh thirteen-entry array. Entries line up by position with
		// the other language tables, so a new message has to go at the same index in all three.
		error_code = new String[]{
                "Aplicación no valida",
                "Secret no valido",
                "Usuario no valido",
                "Contraseña no valida",
                "Aplicación o Secret no encontrado",
                "Usuario o Contraseña no encontrado",
                "UserId no valido",
                "ProductId no valido",
                "Producto no encontrado",
                "Sin saldo suficiente",
                "Error durante la compra",
                "Móvil no verificado",
                "Precio no encontrado para el ProductId"
        };
	}
	
}
