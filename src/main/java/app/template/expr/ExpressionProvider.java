/*
 * Finds expressions by text; each evaluates against a JSONObject to a caller-chosen type.
 */
package app.template.expr;

import org.json.JSONObject;

public interface ExpressionProvider {

    interface Expression {
        <T> T evaluate(JSONObject jsonObject);
    }

    Expression findExpression(String expression);
}
