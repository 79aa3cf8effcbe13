/*
 * Fills View fields of an activity or fragment by reflection and wires their event callbacks.
 * startInject walks the handler class's declared fields; each gets its id from a ViewInject
 * annotation or from a public field of the same name in the app package's R$id class, and
 * injectById finds the view, checks its type, stores it and calls setEventListener. Callback names
 * come from the annotation or from the field name plus Click, LongClick, ItemClick or
 * ItemLongClick, and each listener looks its method up and invokes it reflectively every time an
 * event fires.
 */
package com.dratania.ofa.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dratania.ofa.ui.countly.Countable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 
 *
 * 注解注入器注入辅助类
 *
 */
public class ViewInjectHelper {
	
	/**
	 * Static, so the R$id class is resolved once, from the package name of the first context used;
	 * if it cannot be loaded it stays null and each later instance tries again.
	 */
	private static Class<?> idClass;
	private Context mContext;

	private Activity mActivity;
	private Fragment mFragment;
	
	/**
	 * Used for view lookup only in the fragment case; the activity constructor leaves it null.
	 */
	private View mRootView;
	
	public ViewInjectHelper(Activity activity) {
		if (null == activity) {
			throw new IllegalArgumentException("The activity can not be null");
		}
		// With mActivity set, every handler, lookup and field access below goes to the activity;
		// the fragment constructor leaves it null instead.
		mContext = this.mActivity = activity;
		getIdClass();
	}
	
	public ViewInjectHelper(Context context, Fragment fragment, View rootView) {
		if (null == fragment) {
			throw new IllegalArgumentException("The fragment can not be null");
		}
		this.mContext = context;
		this.mFragment = fragment;
		this.mRootView = rootView;
		getIdClass();
	}
	
	private void getIdClass() {
		if (null == idClass) {
			try {
				idClass = Class.forName(mContext.getPackageName()+".R$id");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void startInject() {
		try {
			Class<?> handlerClass = getHandlerClass();
			// getDeclaredFields covers only the handler's own class, so fields declared in a
			// superclass are not injected.
			Field[] fields = handlerClass.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				ViewInject viewDesc = field.getAnnotation(ViewInject.class);
				// An annotation whose id equals FLAG_LOADING is treated like no annotation and
				// falls back to the name lookup; a field with neither an id nor a matching R$id
				// name is skipped.
				if (null != viewDesc && viewDesc.id() != ModeManager.FLAG_LOADING) {
					this.injectById(field, viewDesc.id());
				} else {
					Integer id = getIdValueByName(field.getName());
					if (id != null) {
						this.injectById(field, id);
					}
				}
			}
		} catch (ViewInjectException ve) {
			// A type mismatch or missing callback is rethrown; any other exception is printed and,
			// since the try surrounds the loop, stops injection of the remaining fields.
			throw ve;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void injectById(Field field, int id) throws IllegalArgumentException, IllegalAccessException {
		View fieldView = this.findViewById(id);
		// If no view has that id, the field is left untouched and no listeners are wired.
		if (null != fieldView) {
			// The field type must be View or exactly the view's runtime class, so a TextView field
			// bound to an EditText throws even though EditText is a TextView.
			if (field.getType() != View.class && field.getType() != fieldView.getClass()) {
				throw new ViewInjectException("字段"+field.getName()+"的类型"+field.getType().getName() + " 与布局文件配置的视图类型"+fieldView.getClass().getName()+"不一致");
			}
			this.setValue(field, fieldView);
			this.setEventListener(field, fieldView);
		}
	}
	
	
	/**
	 * 设置点击，长点击为控件配置的回调方法或约定回调方法
	 * @param field
	 */
	private void setEventListener(Field field, View fieldView) {
		ViewInject viewDesc = field.getAnnotation(ViewInject.class);
		String clickMethodName = null;
		String longClickMethodName = null;
		String itemClickMethodName = null;
		String itemLongClickMethodName = null;
		// A name given in the annotation is used without checking that the method exists, so a
		// wrong name fails only when the event fires; a conventional name such as saveClick for a
		// field save is kept only if a method with the listener's exact parameter types is
		// declared.
		if (null != viewDesc && !TextUtils.isEmpty(viewDesc.click())) {
			clickMethodName = viewDesc.click();
		} else {
			clickMethodName = field.getName()+"Click";
			if (!this.isExistMethod(clickMethodName, View.class)) {
				clickMethodName = null;
			}
		}
		if (null != viewDesc && !TextUtils.isEmpty(viewDesc.longClick())) {
			longClickMethodName = viewDesc.longClick();
		} else {
			longClickMethodName = field.getName()+"LongClick";
			if (!this.isExistMethod(longClickMethodName, View.class)) {
				longClickMethodName = null;
			}
		}
		
		if (null != viewDesc && !TextUtils.isEmpty(viewDesc.itemClick())) {
			itemClickMethodName = viewDesc.itemClick();
		} else {
			itemClickMethodName = field.getName()+"ItemClick";
			if (!this.isExistMethod(itemClickMethodName, AdapterView.class, View.class, int.class, long.class)) {
				itemClickMethodName = null;
			}
		}
		
		if (null != viewDesc && !TextUtils.isEmpty(viewDesc.itemLongClick())) {
			itemLongClickMethodName = viewDesc.itemLongClick();
		} else {
			itemLongClickMethodName = field.getName()+"ItemLongClick";
			if (!this.isExistMethod(itemLongClickMethodName, AdapterView.class, View.class, int.class, long.class)) {
				itemLongClickMethodName = null;
			}
		}
		
		if (!TextUtils.isEmpty(clickMethodName)) {
			this.setViewClickListener(field, clickMethodName);
		}
		if (!TextUtils.isEmpty(longClickMethodName)) {
			this.setViewLongClickListener(field, longClickMethodName);
		}
		
		if (!TextUtils.isEmpty(itemClickMethodName)) {
			this.setViewItemClickListener(field, itemClickMethodName);
		}
		if (!TextUtils.isEmpty(itemLongClickMethodName)) {
			this.setViewItemLongClickListener(field, itemLongClickMethodName);
		}
		
	}
	
	/**
	 * 设置条目长点击监听
	 * @param field 字段名
	 * @param clickMethod 回调方法名
	 */
	private void setViewItemLongClickListener(Field field, String clickMethod) {
		try {
			String viewName = field.getName();
			Object fieldObj = this.getValue(field);
			// Item listeners are attached only to AbsListView fields; other views are ignored
			// here.
			if (null != fieldObj && fieldObj instanceof AbsListView) {
				((AbsListView)fieldObj).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						return invokeItemLongClickMethod(viewName, getHandler(), clickMethod, adapterView, view, position, id);
					}
				});
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 调用指定条目长点击方法
	 */
	private static boolean invokeItemLongClickMethod(String viewName, Object handler, String methodName, Object... params) {
		Method m = null;
		try {
			// getDeclaredMethod throws rather than returning null, so m stays null only when the
			// method is missing, which the catch prints and the check below turns into
			// ViewInjectException; an exception thrown by the callback itself leaves m set and
			// yields false.
			m = handler.getClass().getDeclaredMethod(methodName, AdapterView.class, View.class, int.class, long.class);
			if (null != m) {
				m.setAccessible(true);
				Object result = m.invoke(handler, params);
				// The event counts as consumed only when the callback returns a value whose string
				// is "true", ignoring case; a void callback returns null and so yields false.
				return null != result && Boolean.parseBoolean(result.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == m) {
			throw new ViewInjectException("使用注解方式为控件"+viewName+"配置的itemLongClick回调方法 "+methodName+"未找到");
		}
		return false;
	}
	
	/**
	 * 设置条目点击监听
	 * @param field 字段名
	 * @param clickMethod 回调方法名
	 */
	private void setViewItemClickListener(Field field, String clickMethod) {
		try {
			final String viewName = field.getName();
			Object fieldObj = getValue(field);
			if (null != fieldObj && fieldObj instanceof AbsListView) {
				((AbsListView)fieldObj).setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						invokeItemClickMethod(viewName, getHandler(), clickMethod, adapterView, view, position, id);
					}
					
				});
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 调用指定条目点击方法
	 */
	private static Object invokeItemClickMethod(String viewName, Object handler, String methodName, Object... params) {
		if (null == handler) {
			return null;
		}
		Method m = null;
		try {
			m = handler.getClass().getDeclaredMethod(methodName, AdapterView.class, View.class, int.class, long.class);
			if (null != m) {
				m.setAccessible(true);
				return m.invoke(handler, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == m) {
			throw new ViewInjectException("使用注解方式为控件"+viewName+"配置的itemClick回调方法 "+methodName+"未找到");
		}
		return null;
	}
	
	/**
	 * 指定回调方法是否存在
	 * @param methodName 方法名
	 * @param params 参数类型
	 */
	private boolean isExistMethod(String methodName, Class<?>... params) {
		boolean ret = false;
		try {
			// Only methods declared on the handler's own class count; NoSuchMethodException is
			// swallowed and gives false.
			Method m = this.getHandlerClass().getDeclaredMethod(methodName, params);
			if (null != m) {
				ret = true;
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * 设置点击监听
	 * @param field 字段名
	 * @param clickMethod 回调方法名
	 */
	private void setViewClickListener(Field field, String clickMethod) {
		try {
			final String viewName = field.getName();
			Object fieldObj = getValue(field);
			if (null != fieldObj && fieldObj instanceof View) {
				// A Countable view gets the key handler simple name, underscore, field name, for
				// example LoginActivity_submit for a field submit in LoginActivity.
				if (fieldObj instanceof Countable) {
					((Countable)fieldObj).setCountkey(getHandlerClass().getSimpleName()+"_"+field.getName());
				}
				((View)fieldObj).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						invokeClickMethod(viewName, getHandler(), clickMethod, v);
					}
				});
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置长点击监听
	 * @param field 字段名
	 * @param clickMethod 回调方法名
	 */
	private void setViewLongClickListener(Field field, String clickMethod) {
		try {
			final String viewName = field.getName();
			Object fieldObj = getValue(field);
			if (null != fieldObj && fieldObj instanceof View) {
				if (fieldObj instanceof Countable) {
					((Countable)fieldObj).setCountkey(getHandlerClass().getSimpleName()+"_"+field.getName());
				}
				((View)fieldObj).setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						return invokeLongClickMethod(viewName, getHandler(), clickMethod, v);
					}
				});
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 调用点击方法
	 * @param viewName 控件名
	 * @param handler activity或fragment
	 * @param methodName 回调方法名
	 * @param params 参数
	 */
	private static Object invokeClickMethod(String viewName, Object handler, String methodName, Object... params) {
		Method m = null;
		try {
			// The method is looked up again on each click rather than cached, so the reflection
			// cost is paid per event.
			m = handler.getClass().getDeclaredMethod(methodName, View.class);
			if (null != m) {
				m.setAccessible(true);
				return m.invoke(handler, params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == m) {
			throw new ViewInjectException("使用注解方式为控件"+viewName+"配置的click回调方法 "+methodName+"未找到");
		}
		return null;
	}
	
	/**
	 * 调用长点击方法
	 * @param viewName 控件名
	 * @param handler activity或fragment
	 * @param methodName 回调方法名
	 * @param params 参数
	 */
	private static boolean invokeLongClickMethod(String viewName, Object handler, String methodName, Object... params) {
		if (null == handler) {
			return false;
		}
		Method m = null;
		try {
			m = handler.getClass().getDeclaredMethod(methodName, View.class);
			if (null != m) {
				m.setAccessible(true);
				Object result = m.invoke(handler, params);
				return null != result && Boolean.parseBoolean(result.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == m) {
			throw new ViewInjectException("使用注解方式为控件"+viewName+"配置的longClick回调方法 "+methodName+"未找到");
		}
		return false;
	}
	
	/**
	 * 根据字段名找到对应的id
	 * @param name 字段名
	 */
	private Integer getIdValueByName(String name) {
		Integer id = null;
		try{
			Field field = idClass.getField(name);
			// getField finds only public fields; a missing name, or idClass being null, lands in
			// the catch and returns null, so the field is skipped.
			id = (Integer) field.get(null);
		}catch(Exception e){
			
		}
		return id;
	}
	
	/**
	 * 获得视图
	 * @param id 视图id
	 */
	private View findViewById(int id) {
		// The fragment path searches mRootView, so the view passed to the fragment constructor
		// must already hold the inflated layout.
		return mActivity != null ? mActivity.findViewById(id): mRootView.findViewById(id);
	}
	
	/**
	 * 获得activity或fragment的类
	 */
	private Class getHandlerClass() {
		return getHandler().getClass();
	}
	
	/**
	 * 获得activity或fragment
	 */
	private Object getHandler() {
		return mActivity != null ? mActivity : mFragment;
	}
	
	private Object getValue(Field field) throws IllegalArgumentException, IllegalAccessException {
		// The listener setters read the field after setValue, so they attach to the view just
		// injected.
		return mActivity != null ? field.get(mActivity) : field.get(mFragment);
	}
	
	private void setValue(Field field, View view) throws IllegalArgumentException, IllegalAccessException {
		if (null != mActivity) {
			field.set(mActivity, view);
		} else {
			field.set(mFragment, view);
		}
	}
}
