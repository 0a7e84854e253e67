/*
 * Holds the result of an MSISDN request: the number, an optional token block under Content, and
 * the server's HTTP status, severity, status code and message, with a text dump of them.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class MsisdnResult extends AbstractModel {

	/**
	 * MSISDN
	 */
	@SerializedName("msisdn")
	public String msisdn = "";

	@SerializedName("Content")
	public Token token;

	/**
	 * Http status code server response
	 */
	@SerializedName("HttpStatusCode")
	public String httpStatusCode = "";

	@SerializedName("Severity")
	public String serverity = "";

	@SerializedName("StatusCode")
	public String statusCode = "";
	/**
	 * Description of statuscode
	 */
	@SerializedName("StatusMessage")
	public String statusMessage = "";

	/**
	 * @param includeContent whether the token content is included in the output
	 */
	public String toString(boolean includeContent) {
		// Builds a multi-line text wrapped in braces.
		String result = "";
		// Each token-derived value falls back to a pair of double quotes when token is null, so a
		// missing Content block does not throw.
		String customerId = token == null ? "\"\"" : token.customerId;
		String token = this.token == null ? "\"\"" : this.token.customerId;
		String tokenExpiration = this.token == null ? "\"\"" : this.token.tokenExpiration;
		String refreshToken = this.token == null ? "\"\"" : this.token.refreshToken;

		// Only this branch prints the token values. Both branches print the same four status
		// lines.
		if (includeContent) {
			result += "{\n";

			result += "  Content: {";
			result += "    CustomerId:" + customerId + "\n";
			result += "    Token: " + token + "\n";
			result += "    RefreshToken: " + refreshToken + "\n";
			result += "    TokenExpiration: " + tokenExpiration + "\n";
			result += "  }\n";
			result += "  HttpStatusCode: " + this.httpStatusCode + "\n";
			result += "  Severity: " + this.serverity + "\n";
			result += "  StatusCode: " + this.statusCode + "\n";
			result += "  StatusMessage: " + this.statusMessage + "\n";

			result += "}";
		} else {
			result += "{\n";

			result += "  HttpStatusCode: " + this.httpStatusCode + "\n";
			result += "  Severity: " + this.serverity + "\n";
			result += "  StatusCode: " + this.statusCode + "\n";
			result += "  StatusMessage: " + this.statusMessage + "\n";

			result += "}";
		}

		return result;
	}
}
