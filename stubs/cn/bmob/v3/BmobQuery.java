/*
 * Stand-in for the Bmob cloud SDK, which can't be had here. It keeps each table locally as a JSON
 * array of rows in <Table>.json, Table being the model's class name, in the folder named by the
 * system property "bmob.data" (stubs/data by default), and runs the query on it.
 */
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {
	private final Map<String, Object> mWhereEqual = new HashMap<String, Object>();
	private String mOrder;
	private int mSkip = 0;
	/**
	 * Unlimited by default in this stub; Bmob returns only 10 rows unless setLimit is called.
	 */
	private int mLimit = Integer.MAX_VALUE;

	public void addWhereEqualTo(String key, Object value) {
		mWhereEqual.put(key, value);
	}

	/**
	 * @param order a column, descending when it starts with "-"
	 */
	public void order(String order) {
		// The whole string is taken as one column here, while Bmob also accepts several
		// comma-separated columns.
		mOrder = order;
	}

	public void setSkip(int skip) {
		mSkip = skip;
	}

	public void setLimit(int limit) {
		mLimit = limit;
	}

	/**
	 * Runs the query; the table is found from the listener's type argument. done() is called on
	 * the main looper.
	 */
	@SuppressWarnings("unchecked")
	public void findObjects(final FindListener<T> listener) {
		Class<T> table = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		List<T> result = null;
		BmobException error = null;
		try {
			// Reads a local file synchronously on the calling thread, whereas Bmob fetches rows
			// from its cloud service in the background.
			result = find(table);
		} catch (Exception e) {
			error = new BmobException(e);
		}
		final List<T> rows = result;
		final BmobException e = error;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.done(rows, e);
			}
		});
	}

	private List<T> find(Class<T> table) throws Exception {
		File file = new File(System.getProperty("bmob.data", "stubs/data"), table.getSimpleName() + ".json");
		JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject row = array.getJSONObject(i);
			boolean matches = true;
			for (Map.Entry<String, Object> where : mWhereEqual.entrySet()) {
				matches &= String.valueOf(where.getValue()).equals(String.valueOf(row.opt(where.getKey())));
			}
			if (matches)
				rows.add(row);
		}
		if (mOrder != null) {
			final boolean descending = mOrder.startsWith("-");
			final String key = descending ? mOrder.substring(1) : mOrder;
			Collections.sort(rows, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					Object x = a.opt(key), y = b.opt(key);
					int c = x instanceof Number && y instanceof Number
							? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
							: String.valueOf(x).compareTo(String.valueOf(y));
					return descending ? -c : c;
				}
			});
		}
		List<T> result = new ArrayList<T>();
		for (int i = mSkip; i < rows.size() && result.size() < mLimit; i++) {
			T object = table.getDeclaredConstructor().newInstance();
			for (Class<?> c = table; c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (rows.get(i).has(field.getName())) {
						field.setAccessible(true);
						field.set(object, field.getType() == int.class ? rows.get(i).getInt(field.getName())
								: rows.get(i).get(field.getName()));
					}
				}
			}
			result.add(object);
		}
		return result;
	}
}
