package app.template.expr;

import android.text.TextUtils;

import org.json.JSONObject;

import app.image.loader.ImageManager;

public class ExpressionResolver {

    /**
     * Evaluates a value of the form "${expression}" against the given data.
     * Any other value, or one that cannot be evaluated, is returned unchanged.
     */
    public static String resolve(String template, JSONObject data) {
        // A null or empty template, or null data, is returned as is without looking anything up.
        if (TextUtils.isEmpty(template) || data == null) {
            return template;
        }
        try {
            if (template.startsWith("${") && template.endsWith("}")) {
                // "${price}" gives the expression "price"; the lookup uses the text between the
                // braces.
                String expression = template.substring(2, template.length() - 1);
                ExpressionProvider provider = ImageManager.getInstance().getOptions();
                if (provider == null) {
                    return template;
                }
                ExpressionProvider.Expression expr = provider.findExpression(expression);
                if (expr != null) {
                    // A non-String result throws ClassCastException, which is caught below, so the
                    // template is returned.
                    return (String) expr.evaluate(data);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return template;
    }
}
