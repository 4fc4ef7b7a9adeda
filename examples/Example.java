/*
 * Runs one sample call each for string joining, a compressed Base64 round trip, JSON parsing into
 * a map, copying a map into an object's fields and rendering a FreeMarker template from an
 * in-memory loader, printing each result. The steps are independent, except that the template
 * reuses the item copied into the order.
 */
import java.util.HashMap;
import java.util.Map;

import com.melvino.common.base.Strings;
import com.melvino.common.base.TemplateUtils;
import com.melvino.common.io.Base64Utils;
import com.melvino.common.reflect.MapUtils;
import com.melvino.common.web.JsonUtils;

import freemarker.cache.StringTemplateLoader;

/**
 * A few of the library's calls on made-up input; see README.md for the command that runs it.
 */
public class Example {
	/**
	 * Its fields are package-private and filled by MapUtils.copy; quantity is an int while the map
	 * holds the string "3", so copy has to convert it.
	 */
	public static class Order {
		int quantity;
		String item;
	}
	public static void main(String[] args) throws Exception {
		System.out.println("join: " + Strings.join(new String[]{"red", "green", "blue"}));

		// The encoded text is Base64 of the compressed bytes, and decodeBytes undoes both steps to
		// give back the UTF-8 bytes.
		String encoded = Base64Utils.encodeString("hello hello hello hello".getBytes("UTF-8"));
		System.out.println("encoded: " + encoded + " decoded: " + new String(Base64Utils.decodeBytes(encoded), "UTF-8"));

		Map<String, Object> json = JsonUtils.toMap("{\"customer\":\"ann\",\"orders\":[{\"item\":\"pen\",\"quantity\":\"3\"}]}");
		System.out.println("json: " + json);

		Map<String, Object> values = new HashMap<String, Object>();
		values.put("item", "pen");
		values.put("quantity", "3");
		Order order = new Order();
		MapUtils.copy(values, order);
		System.out.println("bean: item=" + order.item + " quantity=" + order.quantity);

		StringTemplateLoader loader = new StringTemplateLoader();
		loader.putTemplate("greeting", "Dear ${name}, your ${item} is on its way.");
		// The loader must be set before generateText, and "greeting" must match the name given to
		// putTemplate.
		TemplateUtils.setTemplateLoader(loader);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", "Ann");
		params.put("item", order.item);
		System.out.println("template: " + TemplateUtils.generateText("greeting", params));
	}
}
