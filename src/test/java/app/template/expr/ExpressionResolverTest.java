/*
 * Tests of ExpressionResolver.resolve with and without an expression provider installed globally
 * through ImageManager. tearDown clears the provider so each test starts without one.
 */
package app.template.expr;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.image.loader.ImageManager;

@RunWith(RobolectricTestRunner.class)
public class ExpressionResolverTest {

    /**
     * Knows "title", read from the data, and "count", which evaluates to a number.
     */
    private static final ExpressionProvider PROVIDER = expression -> {
        if (!expression.equals("title") && !expression.equals("count")) {
            // Returning null marks any other name as unknown.
            return null;
        }
        return new ExpressionProvider.Expression() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T evaluate(JSONObject data) {
                // "count" evaluates to an Integer rather than a String.
                return (T) (expression.equals("title") ? data.optString("title") : Integer.valueOf(3));
            }
        };
    };

    @After
    public void tearDown() {
        ImageManager.getInstance().setOptions(null);
    }

    @Test
    public void resolvesATemplateAgainstTheData() throws Exception {
        ImageManager.getInstance().setOptions(PROVIDER);

        assertEquals("Hello", ExpressionResolver.resolve("${title}", new JSONObject().put("title", "Hello")));
    }

    @Test
    public void keepsWhatItCannotEvaluate() throws Exception {
        JSONObject data = new JSONObject().put("title", "Hello");
        // No provider is installed yet, so the text comes back unchanged.
        assertEquals("${title}", ExpressionResolver.resolve("${title}", data));

        ImageManager.getInstance().setOptions(PROVIDER);
        // Text without "${...}" is returned as given, even when the name is known.
        assertEquals("title", ExpressionResolver.resolve("title", data));
        assertEquals("${title}", ExpressionResolver.resolve("${title}", null));
        assertEquals("${price}", ExpressionResolver.resolve("${price}", data));
        // A known name whose value is a number is still expected to come back as the original
        // text.
        assertEquals("${count}", ExpressionResolver.resolve("${count}", data));
    }
}
