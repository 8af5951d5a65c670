/*
 * Fills every shared field of Language with Portuguese text. It assigns the same fields as the
 * English and Spanish loaders, so whichever loader runs last fully decides the text shown by the
 * dialogs.
 */
package com.cysavo.inappbilling.Settings;

public class LanguagePT extends Language {

	public static void LoadLanguage()
	{
		//Login Dialog
		login = "Entrar";
		login_title = "Entrar - Kaboom Latam";
		login_userName = "Nome de Usuário :";
		login_password = "Senha :";
		login_Close = "Fechar";
		Login_type_username = "Entre com seu nome de usuário";

		//Purchase Dialog
		product_price = "Price";
		purchase = "Comprar";
		purchase_completed = "Compra completa";
		purchase_canceled = "Compra cancelada";
		purchase_already_completed = "Este produto já foi comprado anteriormente";
		purchase_warning = "Valor será debitado da da conta de sua operadora celular.";

		//Generic Dialogs
		dialog_confirmation = "Confirmar";
		dialog_cancel = "Cancelar";
		dialog_ok = "ok";
		// The newline splits the progress message across two lines in the waiting dialog.
		dialog_processing = "Processando.\nPor favor, espere...";
		dialog_change_password = "Recuperar Senha";
		dialog_register = "Registrar";
		
		//Errors
		error = "Erro";
		error_missingUserPassword = "Usuário e/ou senha inválidos";
		error_productConversionFailed ="Produto não encontrado";
		error_purchaseCanceled ="Sua compra foi cancelada";

		
		error_unknow = "Erro desconhecido: ";
		// A fresh array of thirteen entries, ordered position by position like the English and
		// Spanish tables, so a code index picks the equivalent message here.
		error_code = new String[]{
                "Aplicação Inválida.",
                "Chave Inválida.",
                "Usuário Inválido.",
                "Senha Inválida.",
                "Aplicativo ou chave não encontrado.",
                "Usuário ou senha incorretos.",
                "Usuário inválido.",
                "Produto inválido.",
                "Produto não encontrado.",
                "Sem saldo.",
                "Erro de pagamento.",
                "Usuário não verificado.",
                "Preço não encontrado."

        };
	}
	
}
