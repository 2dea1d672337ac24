/*
 * Drives a side panel of search filters: sort buttons, a text query, selected colors, a category
 * list, a favorites-only toggle and either an apps block or a categories block. All filter state
 * lives in the shared SearchForm.getForm() object. Each listener first changes that object, then
 * redraws the affected widgets, then calls actionUpdateSearch so the SearchActions owner runs the
 * search again. Colors and categories are requested from the API only while their lists in
 * SearchForm are empty; otherwise the stored lists are redrawn. initWidgets must find the views
 * before the sort and favorites state is drawn and the listeners are attached.
 */
package com.elbetor.hdwallpapers.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elbetor.hdwallpapers.R;
import com.elbetor.hdwallpapers.WallApp;
import com.elbetor.hdwallpapers.adapters.CategoryAdapter;
import com.elbetor.hdwallpapers.adapters.ColorPickerAdapter;
import com.elbetor.hdwallpapers.api.Api;
import com.elbetor.hdwallpapers.api.ApiResponse;
import com.elbetor.hdwallpapers.interfaces.SearchActions;
import com.elbetor.hdwallpapers.model.Category;
import com.elbetor.hdwallpapers.model.Color;
import com.elbetor.hdwallpapers.model.SearchForm;
import com.elbetor.hdwallpapers.tools.AppTools;
import com.elbetor.hdwallpapers.tools.Dialogs;
import com.obsaza.widgets.JAIcon;
import com.obsaza.widgets.JButton;
import com.obsaza.widgets.JInput;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUI {

    private CategoryAdapter adapterCats;
	private View layout;
	private JButton sortDownloads;
	private JButton sortNewest;
	private JButton sortPlusone;
	private JButton sortViews;
	private JInput txtSearch;
	private TextView btnDoSearch;
	private GridView colorsHolder;
	private View colorPicker;
	private ListView listCategories;
	private TextView btnCatSelectAll;
	private TextView iconInFavorites;
	private View btnInFavorites;
	private View btnCats;
	/**
	 * Receives each search request and supplies the Context used for strings, dialogs and
	 * adapters.
	 */
	private SearchActions actions;

public SearchUI(View searchView,SearchActions searchactions) {
	layout=searchView;
	this.actions=searchactions;
	
	initWidgets();
}


    /**
     * Runs once from the constructor; loadColors and loadCats may answer asynchronously, so their
     * adapters can appear after construction returns.
     */
    private void initWidgets() {
        sortViews = (JButton)layout.findViewById(R.id.sortViews);
        sortNewest =  (JButton)layout.findViewById(R.id.sortNewest);
        sortPlusone =  (JButton)layout.findViewById(R.id.sortRating);
        txtSearch =  (JInput)layout.findViewById(R.id.txtSearch);
        btnDoSearch =  (TextView)layout.findViewById(R.id.btnDoSearch);

        colorsHolder =  (GridView)layout.findViewById(R.id.colorsHolder);
        colorPicker =  layout.findViewById(R.id.btnAddColor);
        listCategories =  (ListView)layout.findViewById(R.id.listCategories);
        btnCatSelectAll =  (TextView)layout.findViewById(R.id.btnCatSelectAll);
        btnCats =  layout.findViewById(R.id.btnCats);
        btnInFavorites =  layout.findViewById(R.id.btnInFavorites);
        iconInFavorites =  (JAIcon)layout.findViewById(R.id.iconInFavorites);

        layout.findViewById(R.id.menuSortBlock).setVisibility(AppTools.isMenuSort() ? View.VISIBLE : View.GONE);
        layout.findViewById(R.id.menuSearchBlock).setVisibility(AppTools.isMenuSearch() ? View.VISIBLE : View.GONE);
        layout.findViewById(R.id.btnAddColor).setVisibility(AppTools.isMenuColors() ? View.VISIBLE : View.GONE);
        // The apps block and the categories block are exclusive: when AppTools.isMenuCats() is
        // true the categories list shows and the apps list is hidden, otherwise the reverse.
        layout.findViewById(R.id.menuAppsBlock).setVisibility(AppTools.isMenuCats() ? View.GONE : View.VISIBLE);
        layout.findViewById(R.id.listApps).setVisibility(AppTools.isMenuCats() ? View.GONE : View.VISIBLE);
        layout.findViewById(R.id.menuCatsBlock).setVisibility(AppTools.isMenuCats() ? View.VISIBLE : View.GONE);
        layout.findViewById(R.id.listCategories).setVisibility(AppTools.isMenuCats() ? View.VISIBLE : View.GONE);

        updateSort();

        updateInFavorites();

        initListeners();

        loadColors();
        loadCats();
    }

/**
 * Hides the select-all control when every category or none is selected, and shows it with the
 * empty-check glyph for a partial selection; with 2 of 5 categories selected it is visible.
 */
private void updBtnall() {

if (SearchForm.getForm().isAllCategoriesSelected() || SearchForm.getForm().isAllCategoriesNotSelected()){
    btnCatSelectAll.setText(actions.getCtx().getString(R.string.awesome_check));
    btnCatSelectAll.setSelected(false);
    btnCatSelectAll.setVisibility(View.GONE);
}else{
    btnCatSelectAll.setText(actions.getCtx().getString(R.string.awesome_check_empty));
    btnCatSelectAll.setVisibility(View.VISIBLE);
    btnCatSelectAll.setSelected(false);
}
}

private void showColorPicker() {
AlertDialog.Builder builder = new AlertDialog.Builder(actions.getCtx());

builder.setTitle(actions.getCtx().getString(R.string.label_colorpicker));

ColorPickerAdapter adapter = new ColorPickerAdapter(actions.getCtx(), R.layout.item_color_picker, SearchForm.getForm().getNotSelectedColors());

builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog index goes through a fresh call to getNotSelectedColors, which relies on that
        // list keeping the order it had when the dialog opened; with unselected colors [id 3, id
        // 7], which=1 gives id 7, and the entry with that id in the full color list is marked
        // selected.
        int id=SearchForm.getForm().getNotSelectedColors().get(which).getID();
        for(Color cl:SearchForm.getForm().getColors()){
        	if (cl.getID()==id){
        		cl.setSelected(true);
        		updateColors();
        		actionUpdateSearch();
        	}
        }
    }
});

AlertDialog alert = builder.create();
alert.show();
}

/**
 * Only logs; addColors replaces the whole adapter, so nothing has to be removed here.
 */
private void removeColors(){
	if (colorsHolder!=null){
		AppTools.log("remove colors");
	}

}
private void updateColors() {
	if (colorsHolder!=null){
		removeColors();
		addColors();
	
	if (colorPicker!=null){
		// The add-color button hides once no unselected color is left to pick, or when the colors
		// menu is turned off.
		if (SearchForm.getForm().isAllColorsSelected() || !AppTools.isMenuColors()){
			colorPicker.setVisibility(View.GONE);
		}else{
			colorPicker.setVisibility(View.VISIBLE);
		}
		}
	}
}
private void addColors() {
	if (colorsHolder!=null){
		AppTools.log("add colors");

		// Only selected colors become chips, in the order of the full color list.
		ArrayList<Color> sel=new ArrayList<Color>();
		for(int i=0;i<SearchForm.getForm().getColors().size();i++){
			if (SearchForm.getForm().getColors().get(i).isSelected()){
				sel.add(SearchForm.getForm().getColors().get(i));
			}
		}
		ColorsAdapter adapter=new ColorsAdapter(actions.getCtx(),R.layout.item_color,sel);
		colorsHolder.setAdapter(adapter);
	}
}

/**
 * Shows each selected color as a swatch with a delete button; deleting clears that color's
 * selected flag in SearchForm, rebuilds the chips and runs the search again.
 */
public class ColorsAdapter extends ArrayAdapter<Color> {

    private int imageWidth;
    private ArrayList<Color> objects;

    public ColorsAdapter(Context context, int textViewResourceId, ArrayList<Color> objects) {
        super(context, textViewResourceId, objects);

        this.objects = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	Color color =objects.get(position);

        if(convertView == null) {
            convertView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_color, null);
        }
        View txtColorColor = ViewHolder.get(convertView, R.id.txtColorColor);
       TextView btnDeleteColor = ViewHolder.get(convertView, R.id.btnDeleteColor);

       if (color!=null){
    	   // parseColor throws IllegalArgumentException if the hex string from the API is not in a
    	   // format Android accepts, such as #RRGGBB.
    	   txtColorColor.setBackgroundColor(android.graphics.Color.parseColor(color.getHex()));
    	   // The Color rides on the button's tag, so the listener acts on the color of the row as
    	   // it is now drawn, even when the row view is recycled.
    	   btnDeleteColor.setTag(color);
    	   btnDeleteColor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Color)v.getTag()).setSelected(false);
				updateColors();
				actionUpdateSearch();
				
			}
		});
       }
               

        return convertView;
    }
}

/**
 * Caches child views for each row in a SparseArray stored as the row's tag and keyed by view id,
 * so findViewById runs only on the first lookup of each id in that row.
 */
public static class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The row's tag is reserved for this cache; any other object stored there would fail this
        // cast.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}

	/**
	 * Lets the owner reload whatever is still empty: colors and categories are fetched if missing,
	 * and the search runs only when SearchForm holds no results.
	 */
	public void CheckData() {
		if (SearchForm.getForm().getColors().size()==0){
			loadColors();
		}
		if (SearchForm.getForm().getCategories().size()==0){
			loadCats();
		}
		 if (SearchForm.getForm().getResults().size()==0){
			 actionUpdateSearch();
		 }
	}
	
	private void updateCategories(){
		if (listCategories!=null){
		adapterCats =  new CategoryAdapter(actions.getCtx(),R.layout.item_category,SearchForm.getForm().getCategories());
		
		listCategories.setAdapter(adapterCats);
		updBtnall();
		}	
	}
	
	private void loadCats() {
		// Only an empty category list sends a request; otherwise the stored categories are redrawn
		// with their current selection.
		if (SearchForm.getForm().getCategories().size()==0){
			Api.getCategories(new ApiResponse() {
			
				@Override
				public void onResponse(JSONObject response) throws JSONException {
					JSONArray data = response.getJSONArray("data");
					ArrayList<Category> results = new ArrayList<Category>();
					if (data!=null){
					if (data.length()>0){
						for (int i=0;i<data.length();i++){
							Category res=new Category();
							JSONObject c=data.getJSONObject(i);
							res.setSelected(true);//выбраны все по умолчанию
							res.setName(c.getString("Name"));
							res.setID(c.getInt("ID"));
							// Dashes in icon names become underscores, so a-b becomes a_b.
							res.setIcon(c.getString("Icon").replaceAll("-", "_"));
							res.setIconColor(c.getString("Color"));
							results.add(res);
						}
						// An empty data array leaves the stored categories unchanged, but
						// updateCategories still runs.
						SearchForm.getForm().setCategories(results);
					}
					}
					updateCategories();
					}}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					Dialogs.doToast(R.string.internet_error);
				}
			});
		}else{
			updateCategories();
		}
	}
	private void loadColors() {
		if (SearchForm.getForm().getColors().size()==0){
			Api.getColors(new ApiResponse() {
			
				@Override
				public void onResponse(JSONObject response) throws JSONException {

					JSONArray data = response.getJSONArray("data");
					ArrayList<Color> results = new ArrayList<Color>();
					if (data!=null){
					if (data.length()>0){
						for (int i=0;i<data.length();i++){
							Color res=new Color();
							JSONObject c=data.getJSONObject(i);
							res.setHex( c.getString("Color"));
							res.setName(c.getString("Name"));
							res.setID( c.getInt("ID"));
							// Colors start unselected, so the chip grid stays empty until the user
							// picks a color.
							res.setSelected(false);
							results.add(res);
						}
						SearchForm.getForm().setColors(results);
					}
					}
					updateColors();
					}}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					Dialogs.doToast(R.string.internet_error);
				}
			});
		}else{
			updateColors();
		}
	}
    private void actionUpdateSearch(){
    	actions.updateSearch();
    }
    private void initListeners(){
        // Each sort button keeps the same order: store the sort key, redraw the highlighted
        // button, then search.
        if (sortDownloads!=null)sortDownloads.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchForm.getForm().setSort(SearchForm.SORT_DOWNLOADS);
                updateSort();
                actionUpdateSearch();
                
            }
        });
        if (sortViews!=null)sortViews.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchForm.getForm().setSort(SearchForm.SORT_VIEWS);
                updateSort();
                actionUpdateSearch();
            }
        });
        if (sortNewest!=null)sortNewest.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchForm.getForm().setSort(SearchForm.SORT_NEWEST);
                updateSort();
                actionUpdateSearch();
            }
        });
        if (sortPlusone!=null)sortPlusone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchForm.getForm().setSort(SearchForm.SORT_RATING);
                updateSort();
                actionUpdateSearch();
            }
        });


        if (txtSearch!=null)txtSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke updates the stored query, but only clearing the field searches at
                // once; a non-empty query waits for the search button.
                SearchForm.getForm().setQ(txtSearch.getText().toString());
                if (SearchForm.getForm().getQ().length()==0){
                    actionUpdateSearch();
                 
                }
            }
        });

        if (btnDoSearch!=null)btnDoSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                actionUpdateSearch();
                InputMethodManager imm = (InputMethodManager)WallApp.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed through the query field's window token after the search
                // is requested.
                imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);

            }
        });
        //кнопка добавления цвета
        if (colorPicker!=null)colorPicker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showColorPicker();
				
			}
		});
        
        //событие на клик в списке категорий
        if (listCategories!=null)listCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position,
        			long id) {
        		
        		
        		//Get selected Category
        		Category selected= SearchForm.getForm().getCategories().get(position);
        		
        		//if all cats selected - means - click on one of them - means - select it only
        		if (SearchForm.getForm().isAllCategoriesSelected()){
        			//desel all
        			SearchForm.getForm().selectCats(false);
        			//select
        			
        			selected.setSelected(true);
        		}else{
        			//else we just do reverse
        			selected.setSelected(!selected.isSelected());
        		}
        		
        		if (adapterCats!=null){
        			adapterCats.notifyDataSetChanged();
        		}
        		// With A, B and C all selected, tapping B leaves only B; tapping C next gives B
        		// and C, and updBtnall then shows the select-all control for this partial
        		// selection.
        		updBtnall();
                actionUpdateSearch();
        	}
		});
        // кнопка смены сотояния всех категорий
        if (btnCats!=null)btnCats.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The select-all label's selected flag decides whether every category is selected
                // or cleared; updBtnall then hides or shows the label for the new state.
                SearchForm.getForm().selectCats(btnCatSelectAll.isSelected());
                updBtnall();
                
                if (adapterCats!=null){
                	adapterCats.notifyDataSetChanged();
                }
                actionUpdateSearch();
                
            }
        });
      //кнопка изменения состояния избранное
        if (btnInFavorites!=null)btnInFavorites.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchForm.getForm().setInFavorites(!SearchForm.getForm().isInFavorites());
                updateInFavorites();
                actionUpdateSearch();
                
            }
        });
    }

    /**
     * Mirrors the favorites flag in both the check glyph and the button's selected state; it reads
     * these views directly, so initWidgets must have found them first.
     */
    private void updateInFavorites() {
    	if (SearchForm.getForm().isInFavorites()){
            iconInFavorites.setText( actions.getCtx().getString(R.string.awesome_check));
            btnInFavorites.setSelected(true);
		}else{
            iconInFavorites.setText( actions.getCtx().getString(R.string.awesome_check_empty));
            btnInFavorites.setSelected(false);
		}
    	
	}

	private void deselectSort(){
        if( sortDownloads!=null) sortDownloads.setSelected(false);
        if (sortViews!=null) sortViews.setSelected(false);
        if ( sortNewest!=null) sortNewest.setSelected(false);
        if ( sortPlusone!=null) sortPlusone.setSelected(false);
    }

    /**
     * Clears every sort button first, so at most the button whose key equals the form's current
     * sort stays highlighted; a sort key that matches none of them leaves none highlighted.
     */
    private void updateSort(){
    	
        deselectSort();
        if (SearchForm.getForm().getSort().equals(SearchForm.SORT_VIEWS)){
            sortViews.setSelected(true);
        }
        if( SearchForm.getForm().getSort().equals(SearchForm.SORT_DOWNLOADS)){
        	if (sortDownloads!=null){
        		 sortDownloads.setSelected(true);
			}
        }
        if( SearchForm.getForm().getSort().equals(SearchForm.SORT_NEWEST)){
            sortNewest.setSelected(true);
        }
        if( SearchForm.getForm().getSort().equals(SearchForm.SORT_RATING)){
            sortPlusone.setSelected(true);
        }
    }

}
