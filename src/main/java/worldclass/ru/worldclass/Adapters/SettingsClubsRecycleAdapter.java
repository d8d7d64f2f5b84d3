package worldclass.ru.worldclass.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.R;

public class SettingsClubsRecycleAdapter extends RecyclerView.Adapter<ClubsListViewHolder> {

	List<GetClubJson> content;
	public Context context;
	private ArrayList<GetClubJson> myItems = new ArrayList<GetClubJson>();
	public int triger;
	public int Luxury;
	public int stand;
	public int LITE;
	private CheckBox cb;
	ArrayList<String> wClass = new ArrayList<String>();
	ArrayList<String> wVip = new ArrayList<String>();
	ArrayList<String> wLite = new ArrayList<String>();
	public Boolean isLuxyry = false;
	public Boolean isStand = false;
	public Boolean isLite = false;

	public SettingsClubsRecycleAdapter(List<GetClubJson> content, Context con, Integer triger, Integer Luxury,
									   Integer stand, Integer LITE, ArrayList<String> wClass, ArrayList<String> wVip, ArrayList<String> wLite) {

		this.content = content;
		this.context = con;
		this.triger = triger;
		this.Luxury = Luxury;
		this.stand = stand;
		this.LITE = LITE;
		this.wClass = wClass;
		this.wVip = wVip;
		this.wLite = wLite;

	}

	@Override
	public ClubsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.clubs_list_element, parent, false);
		return new ClubsListViewHolder(v);
	}


	@Override
	public void onBindViewHolder(final ClubsListViewHolder holder, final int position) {
		System.out.println("Vip "+wVip.size()+" Class "+wClass.size()+" Lite "+wLite.size());
		if(position>3){
			// Rows after index 3 get their name lower-cased with the first letter upper-cased, so
			// "FOO BAR" shows as "Foo bar". The name must be at least one character long, or
			// substring(0,1) throws.
			holder.name.setText(content.get(position).name.toLowerCase().substring(0,1).toUpperCase()+
					content.get(position).name.toLowerCase().substring(1).toLowerCase());
		}else{
			// The first four rows keep their name exactly as given.
			holder.name.setText(content.get(position).name);
		}

		holder.name.setChecked(content.get(position).check);
		holder.name.setTag(content.get(position));

		//отмечаем "все клубы", если размеры всех групп совпадают с исходными значениями
		if(((content.get(position).type.equals("all") & (Luxury==wVip.size()))&stand==wClass.size())&(LITE==wLite.size())){
			holder.name.setChecked(true);
		}else{
			//если хоть одна группа отличается, снимаем отметку с "все клубы"
			if((content.get(position).type.equals("all")&(Luxury!=wVip.size()|stand!=wClass.size()|LITE!=wLite.size()))){
				holder.name.setChecked(false);
			}
		}

		// The is* flags are raised by a click and cleared by the first group header bound
		// afterwards. That header is re-checked only if its list is back at the full count for its
		// group.
		if(isLuxyry&content.get(position).type.equals("Luxury")&Luxury==wVip.size()){
			holder.name.setChecked(true);
			isLuxyry=false;
		}else if(isLuxyry&content.get(position).type.equals("Luxury")&Luxury!=wVip.size()){
			holder.name.setChecked(false);
			isLuxyry=false;
		}else if(isStand&content.get(position).type.equals("Class")&stand==wClass.size()){
			holder.name.setChecked(true);
			isStand=false;
		}else if(isStand&content.get(position).type.equals("Class")&stand!=wClass.size()){
			holder.name.setChecked(false);
			isStand=false;
		}else if(isLite&content.get(position).type.equals("LITE")&LITE==wLite.size()){
			holder.name.setChecked(true);
			isLite=false;
		}else if(isLite&content.get(position).type.equals("LITE")&(LITE!=wLite.size())){
			holder.name.setChecked(false);
			isLite=false;
		}

		if (content.get(position).type.equals("WorldClass")) {
			holder.name.setButtonDrawable(R.drawable.checkbox_red);
			holder.marker.setBackgroundColor(Color.rgb(255, 21, 30));
		} else if (content.get(position).type.equals("WorldClassLite")) {
			holder.name.setButtonDrawable(R.drawable.checkbox_green);
			holder.marker.setBackgroundColor(Color.rgb(35, 176, 95));
		}else if(content.get(position).getType().equals("Outdoor")){
			holder.marker.setBackgroundColor(Color.rgb(119, 119, 119));
			holder.name.setButtonDrawable(R.drawable.checkbox_grey);
		} else {
			holder.name.setButtonDrawable(R.drawable.checkbox_broun);
			holder.marker.setBackgroundColor(Color.rgb(103, 47, 31));
		}

		//выставляем серый пустой плейсхолдер на все клубы
		if(content.get(position).type.equals("all")){
			holder.name.setButtonDrawable(R.drawable.checkbox_grey);//изменяем картинку активной кнопки
			holder.marker.setBackgroundColor(Color.rgb(0, 0, 0));
		}

		//выставляем бренд на воудклассВип
		if(content.get(position).type.equals("Luxury")){
			holder.name.setButtonDrawable(R.drawable.checkbox_broun);//изменяем картинку активной кнопки
			holder.marker.setBackgroundColor(Color.rgb(103, 47, 31));
		}

		//выставляем бренд на Воудкласс
		if(content.get(position).type.equals("Class")){
			holder.name.setButtonDrawable(R.drawable.checkbox_red);//изменяем картинку активной кнопки
			holder.marker.setBackgroundColor(Color.rgb(255, 21, 30));
		}

		//выставляем бренд на воудклаассЛайт
		if(content.get(position).type.equals("LITE")){
			holder.name.setButtonDrawable(R.drawable.checkbox_green);//изменяем картинку активной кнопки
			holder.marker.setBackgroundColor(Color.rgb(35, 176, 95));
		}



		// The listener captures position at bind time, so it relies on notifyDataSetChanged
		// rebinding every row after each change.
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//запоминаем нажатый чекбокс
				cb = (CheckBox) v;
				//если выбранное обьект отличается от all/Luxury/Class/Lite
				if(!content.get(position).type.equals("all")&(!content.get(position).type.equals("Luxury"))
						&(!content.get(position).type.equals("Class"))&(!content.get(position).type.equals("LITE"))){
					//чекбокс активирован
					if (cb.isChecked()) {
						//Проверяем к какой группе относится чекбокс
						if(content.get(position).type.equals("WorldClass")){
							//добавляем клуб в определенный массив>>
							wClass.add(content.get(position).getName());
							isStand=true;
							notifyDataSetChanged();
						}else if(content.get(position).type.equals("WorldClassVip")){
							//добавляем клуб в определенный массив>>
							wVip.add(content.get(position).getName());
							isLuxyry=true;
							notifyDataSetChanged();
						}else if (content.get(position).type.equals("WorldClassLite")){
							//добавляем клуб в определенный массив>>
							wLite.add(content.get(position).getName());
							isLite=true;
							notifyDataSetChanged();
						}
						//собрали все клубы в список в любом случае
						Contract.toBaseClubsSettings.add(content.get(position).getId()
								+";" + content.get(position).getName()
								+";" + content.get(position).getAddress()
								+";" + content.get(position).getType()
								+";" + content.get(position).getIsSpa());
					}else if (!cb.isChecked()) {
						//Проверяем к какой группе относится чекбокс
						if(content.get(position).type.equals("WorldClass")){
							//убираем клуб из массива группы
							wClass.remove(content.get(position).getName());
							isStand=true;
							notifyDataSetChanged();

						}else if(content.get(position).type.equals("WorldClassVip")){

							//убираем клуб из массива группы
							wVip.remove(content.get(position).getName());
							isLuxyry=true;
							notifyDataSetChanged();

						}else if (content.get(position).type.equals("WorldClassLite")){
							//убираем клуб из массива группы
							wLite.remove(content.get(position).getName());
							isLite=true;
							notifyDataSetChanged();

						}


						Contract.toBaseClubsSettings.remove(content.get(position).getId()
								+";" + content.get(position).getName()
								+";" +  content.get(position).getAddress()
								+";" + content.get(position).getType()
								+";" + content.get(position).getIsSpa());
					}
				//иначе если отвечаем на изменения чекбокса группы "ВСЕ"
				}else if(content.get(position).type.equals("all")){
					//чекбокс "ВСЕ" активирован
					if(cb.isChecked()){
						//клубы, выбранные по одному, добавятся ниже ещё раз, поэтому база очищается
						Contract.toBaseClubsSettings.clear();
						//Пробегаемся по всем объектам начиная с 1
						for (int i = 1; i < getItemCount(); i++) {
							//отмечаем каждый чекбокс
							content.get(i).setCheck(cb.isChecked());
							notifyDataSetChanged();

						}
						//и добавляем чекбоксы начиная с triger в базу для дальнейшей отправки
						for (int i = triger; i < getItemCount(); i++) {
							//и в массив группы клуба, без повторов
							if (content.get(i).type.equals("WorldClassVip") & !wVip.contains(content.get(i).getName())) {
								wVip.add(content.get(i).getName());
							} else if (content.get(i).type.equals("WorldClass") & !wClass.contains(content.get(i).getName())) {
								wClass.add(content.get(i).getName());
							} else if (content.get(i).type.equals("WorldClassLite") & !wLite.contains(content.get(i).getName())) {
								wLite.add(content.get(i).getName());
							}
							Contract.toBaseClubsSettings.add(content.get(i).getId()
									+";" + content.get(i).getName()
									+";" + content.get(i).getAddress()
									+";" + content.get(i).getType()
									+";" + content.get(i).getIsSpa());
						}
					}else{
						for (int i = 1; i < getItemCount(); i++) {
							//снимаем чекдинг если all не checked
							content.get(i).setCheck(cb.isChecked());
							notifyDataSetChanged();
						}
						//удаляем чекбоксы начиная с triger из базы для дальнейшей отправки
						for (int i = triger; i < getItemCount(); i++) {
							wVip.remove(content.get(i).getName());
							wClass.remove(content.get(i).getName());
							wLite.remove(content.get(i).getName());
							Contract.toBaseClubsSettings.remove(content.get(i).getId()
									+";" + content.get(i).getName()
									+";" + content.get(i).getAddress()
									+";" + content.get(i).getType()
									+";" + content.get(i).getIsSpa());
						}
					}
				}
				//при нажатии на чекбокс группы переключаем все клубы этой группы
				if (content.get(position).type.equals("Luxury")) {
					TypeClubs("WorldClassVip", wVip);
				}
				if (content.get(position).type.equals("Class")) {
					TypeClubs("WorldClass", wClass);
				}
				if (content.get(position).type.equals("LITE")) {
					TypeClubs("WorldClassLite", wLite);
				}
				//получаем объект, привязанный к чекбоксу
				GetClubJson club = (GetClubJson) cb.getTag();
				//сохраняем состояние чекбокса в объекте

				club.setCheck(cb.isChecked());
				//и в элементе списка
				content.get(position).setCheck(cb.isChecked());
			}
		});

	}

	@Override
	public int getItemCount() {

		return content.size();
	}

	/**
	 * Toggles every club whose type equals typeclub and keeps typeNames and the base list in step with
	 * that choice. It returns null only to satisfy the Void return type.
	 */
	private Void TypeClubs(String typeclub, ArrayList<String> typeNames) {
		//проверка на нажатую кнопку на активацию
		if (cb.isChecked()) {
			//удаляем из базы объекты этой группы, клубы других групп остаются
			Iterator<String> iter = Contract.toBaseClubsSettings.iterator();
			while (iter.hasNext()) {
				if (iter.next().split(";")[3].equals(typeclub)) iter.remove();
			}
			for (int i = 0; i < getItemCount(); i++) {
				//сравниваем тип клуба с типом группы
				if (content.get(i).type.equals(typeclub)) {
					//отмечаем все чекбоксы этой группы
					content.get(i).setCheck(cb.isChecked());
					//проверка из мас клубов
					if (!typeNames.contains(content.get(i).getName())){
						typeNames.add(content.get( i).getName());
					}
					//добавляем клуб группы в базу
					Contract.toBaseClubsSettings.add(content.get(i).getId()
							+";" + content.get(i).getName()
							+";" + content.get(i).getAddress()
							+";" + content.get(i).getType()
							+";" + content.get(i).getIsSpa());

					notifyDataSetChanged();
				}
			}

		//на деакт кнпоку
		} else {
			for (int i = 0; i < getItemCount(); i++) {
				if (content.get(i).type.equals(typeclub)) {

					content.get(i).setCheck(cb.isChecked());
					//удаляем чебоксы из массива клубов
					typeNames.remove(content.get(i).getName());
					//из обшей базы
					Contract.toBaseClubsSettings.remove(
							content.get(i).getId() + ";"
									+ content.get(i).getName()+";"
									+ content.get(i).getAddress()+";"
									+ content.get(i).getType()+";"
									+ content.get(i).getIsSpa());

					notifyDataSetChanged();
				}

			}
		}
		return null;
	}

}
