package com.pelmevex.app76899.fragment.chat.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.activity.Chat.ChatFriendActivity;
import com.pelmevex.app76899.activity.Chat.GroupInformActivity;
import com.pelmevex.app76899.activity.Chat.MessageAtActivity;
import com.pelmevex.app76899.activity.Chat.MessageCommentActivity;
import com.pelmevex.app76899.activity.Chat.MessageLikeActivity;
import com.pelmevex.app76899.activity.Chat.RadarActivity;
import com.pelmevex.app76899.activity.Chat.UnfollowMessageActivity;
import com.pelmevex.app76899.activity.Forum.HomeHotActivity;
import com.pelmevex.app76899.easemob.ChatManagerHelper;
import com.pelmevex.app76899.easemob.notify.ChatRecordManager;
import com.pelmevex.app76899.easemob.utils.EaseMessageUtils;
import com.pelmevex.app76899.contact.ContactPlaceholder;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.DateUtils;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.dialog.NearbyHintDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final String TAG = "a";
	private static int unfollowItemCount;
	private static boolean unfollowFlag;//是否显示未关注人消息

	public static boolean isNearbyFlag() {
		return nearbyFlag;
	}

	private static boolean nearbyFlag;

	public static boolean isUnfollowFlag() {
		return unfollowFlag;
	}

	/**
	 * Set from the user's chat privacy: limited to some people (not everyone), the messages of
	 * people the user doesn't follow gather in the unfollowed row.
	 */
	public static void setUnfollowFlag(boolean flag) {
		unfollowFlag = flag;
		unfollowItemCount = flag ? 1 : 0;
	}

	private static String unfollowSummary;

	//RecyclerView子项类型
	private final int TYPE_UNFOLLOW_ITEM = 1;
	private final int TYPE_CONVERSATION_ITEM = 2;
	private List<EMConversation> conversations;
	private LayoutInflater inflater;
	private Context context;
	private NearbyHintDialog nearbyHintDialog;

	public ChatHistoryAdapter(Context context) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.conversations = new ArrayList<EMConversation>();
		nearbyHintDialog = new NearbyHintDialog(context);

	}

	@Override
	public int getItemCount() {

		if (isUnfollowFlag()) {
			unfollowItemCount = 1;
		}
		return conversations.size() + unfollowItemCount;
	}

	public void setConversations(List<EMConversation> conversationList) {
		if (conversationList != null) {
			conversations.clear();
			conversations.addAll(conversationList);
			notifyDataSetChanged();
		}
	}

	public void clearConversations() {
		conversations.clear();
		notifyDataSetChanged();
	}

	public List<EMConversation> getConversations() {
		return conversations;
	}

	@Override
	public int getItemViewType(int position) {
		switch (position) {
			case 0:
				if (isUnfollowFlag()) {
					return TYPE_UNFOLLOW_ITEM;
				} else {
					return TYPE_CONVERSATION_ITEM;
				}
			default:
				return TYPE_CONVERSATION_ITEM;
		}
	}

	//为RecyclerView提供ViewHolder
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_UNFOLLOW_ITEM) {
			View unfollowView = inflater.inflate(R.layout.item_chatallhistoryfragment_unfollow, parent, false);
			return new UnfollowViewHolder(unfollowView);
		} else {
			View conversationView = inflater.inflate(R.layout.item_chatallhistoryfragment, parent, false);
			return new ConversationViewHolder(conversationView);
		}
	}

	//为子View绑定数据
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof NearbyViewHolder) {
			//附近的人
			try {
				final NearbyViewHolder nearbyViewHolder = (NearbyViewHolder) holder;
				//头像
				ImageLoader.loadImage(nearbyViewHolder.sdvHead, Uri.parse("res://" + context.getPackageName() + "/2131558833"));
				nearbyViewHolder.tvMessage.setText("点击查看附近的人哦……");
				//昵称
				nearbyViewHolder.tvName.setText("附近的人");

				//设置点击事件
				nearbyViewHolder.relItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//需要提示时先弹框，否则直接进入附近的人列表页
						if (PreferenceHelper.getInstance().isNearbyHintEnabled()) {
							nearbyHintDialog.show();
						} else {
							Intent intent = new Intent(context, RadarActivity.class);
							context.startActivity(intent);
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (holder instanceof UnfollowViewHolder) {
			//未关注人的消息
			try {
				//设置数据
				final UnfollowViewHolder unfollowViewHolder = (UnfollowViewHolder) holder;
				//当item为第一个时，设置分隔线不显示
				if (position == 0) {
					unfollowViewHolder.divider.setVisibility(View.GONE);
				} else {
					unfollowViewHolder.divider.setVisibility(View.VISIBLE);
				}
				//头像
				ImageLoader.loadImage(unfollowViewHolder.sdvHead, Uri.parse("res://" + context.getPackageName() + "/2131558840"));
				//设置昵称 "未关注人消息"
				unfollowViewHolder.tvName.setText("未关注人消息");
				//设置未读消息文本
				if (unfollowSummary != null) {
					unfollowViewHolder.tvMessage.setText(unfollowSummary);
				} else {
					unfollowViewHolder.tvMessage.setText("");
				}

				//根据标志显示提示点
				if (isNearbyFlag()) {
					unfollowViewHolder.imvPoint.setVisibility(View.VISIBLE);
				} else {
					unfollowViewHolder.imvPoint.setVisibility(View.GONE);
				}

				//设置点击事件
				unfollowViewHolder.relItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//进入未关注人消息列表
						Intent intent = new Intent(context, UnfollowMessageActivity.class);
						context.startActivity(intent);
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			//会话列表item
			final ConversationViewHolder conversationViewHolder = (ConversationViewHolder) holder;
			//当item为第一个时，设置分隔线不显示
			if (position == 0) {
				conversationViewHolder.divider.setVisibility(View.GONE);
			} else {
				conversationViewHolder.divider.setVisibility(View.VISIBLE);
			}
			//设置数据
			if (UserSession.getInstance().isLogin()) {
				final EMConversation conversation = conversations.get(position - unfollowItemCount);


				if (conversation.getUnreadMsgCount() > 0) {
					String messageUserName = conversation.getLastMessage().getUserName();
					if (messageUserName.equals("notice")) {
						conversationViewHolder.unreadMsgNumber.setText("");
						conversationViewHolder.unreadMsgNumber.setVisibility(View.GONE);
						conversationViewHolder.ivIgnore.setVisibility(View.GONE);
					} else if (conversation.isGroup() && (conversation.getUnreadMsgCount() > 0) && ChatManagerHelper.getInstance().isGroupMuted(conversation.getLastMessage().getTo())) {
						conversationViewHolder.unreadMsgNumber.setText("");
						conversationViewHolder.unreadMsgNumber.setVisibility(View.GONE);
						conversationViewHolder.ivIgnore.setVisibility(View.VISIBLE);
					} else {
						conversationViewHolder.ivIgnore.setVisibility(View.GONE);
						conversationViewHolder.unreadMsgNumber.setVisibility(View.VISIBLE);
						conversationViewHolder.unreadMsgNumber.setText(String.valueOf(conversation.getUnreadMsgCount()));
					}
				} else {
					conversationViewHolder.unreadMsgNumber.setVisibility(View.INVISIBLE);
					conversationViewHolder.ivIgnore.setVisibility(View.GONE);
				}

				if (conversation.getAllMsgCount() != 0) {
					final EMMessage msg = conversation.getLastMessage();
					final String fromUserName = msg.getFrom();

					if (conversation.isGroup()) {
						if (conversation.getUnreadMsgCount() > 1 && ChatManagerHelper.getInstance().isGroupMuted(conversation.getLastMessage().getTo())) {
							//归为一个会话的消息
							conversationViewHolder.tvMessage.setText("[" + conversation.getUnreadMsgCount() + "条] " + EaseMessageUtils.getMessageDigest(msg, context));
						} else {
							//正常显示一个消息
							conversationViewHolder.tvMessage.setText(EaseMessageUtils.getMessageDigest(msg, context));
						}
					} else {
						//正常显示一个消息
						conversationViewHolder.tvMessage.setText(EaseMessageUtils.getMessageDigest(msg, context));
					}

					//messageDate (会话所收到的最后一条消息的时间)
					conversationViewHolder.tvTime.setText(DateUtils.formatTime(new Date(msg.getMsgTime())));

					if (msg.direct() == EMMessage.Direct.SEND && msg.status() == EMMessage.Status.FAIL) {
						conversationViewHolder.msgState.setVisibility(View.VISIBLE);
					} else {
						conversationViewHolder.msgState.setVisibility(View.GONE);
					}
					try {
						//喇叭图标默认隐藏
						conversationViewHolder.ivHorn.setVisibility(View.GONE);
						//显示头像和昵称
						if (msg.getChatType() == EMMessage.ChatType.GroupChat) {
							try {
								//获得该会话的名字
								String groupName = msg.getStringAttribute("groupname", "");
								String username = conversation.conversationId();
								EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
								if (group != null) {
									conversationViewHolder.tvName.setText(group.getGroupName() + "");
								} else {
									if (!TextUtils.isEmpty(groupName)) {
										conversationViewHolder.tvName.setText(groupName + "");
									} else {
										conversationViewHolder.tvName.setText("群组");
									}
								}
								//设置头像
								String headImageName = msg.getStringAttribute("groupimage", "");
								ImageLoader.loadImage(conversationViewHolder.sdvHead, Uri.parse(headImageName + ""));
								//显示有人@我
								if (conversation.getUnreadMsgCount() > 0) {
									if (ChatRecordManager.getInstance().hasAtMessage(conversation.conversationId())) {
										conversationViewHolder.tvMessageAt.setText("[有人@我]");
									} else {
										conversationViewHolder.tvMessageAt.setText("");
									}
								}
								//根据群组设置显示喇叭图标
								if (ChatManagerHelper.getInstance().isGroupMuted(username)) {
									conversationViewHolder.ivHorn.setVisibility(View.VISIBLE);
								} else {
									conversationViewHolder.ivHorn.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							//判断是否是自己发出的消息
							if (fromUserName.equals(UserSession.getInstance().getUid2() + "")) {
								try {
									conversationViewHolder.tvName.setText(msg.getStringAttribute("to", "") + "");
									String headImageName = msg.getStringAttribute("theadimg", "");
									ImageLoader.loadImage(conversationViewHolder.sdvHead, Uri.parse(headImageName + ""));
									conversationViewHolder.tvMessageAt.setText("");
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								try {
									conversationViewHolder.tvName.setText(msg.getStringAttribute("from", "") + "");
									conversationViewHolder.tvMessageAt.setText("");
									if (fromUserName.equals("system")) {
										ImageLoader.loadImage(conversationViewHolder.sdvHead, Uri.parse("res://" + context.getPackageName() + "/2131558669"));
									} else if (fromUserName.equals("notice")) {
										ImageLoader.loadImage(conversationViewHolder.sdvHead, Uri.parse("res://" + context.getPackageName() + "/2131558670"));
									} else if (fromUserName.equals("nearby")) {
										ImageLoader.loadImage(conversationViewHolder.sdvHead, Uri.parse("res://" + context.getPackageName() + "/2131558833"));
									} else if (fromUserName.equals("like")) {
										ImageLoader.loadImage(conversationViewHolder.sdvHead, Uri.parse("res://" + context.getPackageName() + "/2131558842"));
									} else if (fromUserName.equals("comment")) {
										ImageLoader.loadImage(conversationViewHolder.sdvHead, Uri.parse("res://" + context.getPackageName() + "/2131558826"));
									} else if (fromUserName.equals("qianfan_daily_topic")) {
										ImageLoader.loadImage(conversationViewHolder.sdvHead, Uri.parse("res://" + context.getPackageName() + "/2131558839"));
									} else if (fromUserName.equals("qianfan_make_friend")) {
										ImageLoader.loadImage(conversationViewHolder.sdvHead, Uri.parse("res://" + context.getPackageName() + "/2131558999"));
									} else if (fromUserName.equals("qianfan_wallet_notice")) {
										ImageLoader.loadImage(conversationViewHolder.sdvHead, Uri.parse("res://" + context.getPackageName() + "/2131558841"));
									} else if (fromUserName.equals("qianfan_at")) {
										ImageLoader.loadImage(conversationViewHolder.sdvHead, Uri.parse("res://" + context.getPackageName() + "/2131558824"));
									} else if (fromUserName.equals("qianfan_group_notice")) {
										ImageLoader.loadImage(conversationViewHolder.sdvHead, Uri.parse("res://" + context.getPackageName() + "/2131558834"));
									} else {
										String headImageName = msg.getStringAttribute("fheadimg", "");
										ImageLoader.loadImage(conversationViewHolder.sdvHead, Uri.parse(headImageName + ""));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}

						if (msg.direct() == EMMessage.Direct.SEND && msg.status() == EMMessage.Status.FAIL) {
							conversationViewHolder.msgState.setVisibility(View.VISIBLE);
						} else {
							conversationViewHolder.msgState.setVisibility(View.GONE);
						}
						//点击事件
						conversationViewHolder.relItem.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String userName = conversation.getLastMessage().getUserName();
								if (userName.equals("system")) {
									ResourceUtil.openSystemMessage(context);
									conversation.markAllMessagesAsRead();
								} else if (userName.equals("qianfan_daily_topic")) {
									context.startActivity(new Intent(context, HomeHotActivity.class));
									conversation.markAllMessagesAsRead();
								} else if (userName.equals("qianfan_wallet_notice")) {
									CameraLauncher.launch(context, AppConfig.getInstance().getWalletUrl(), null);
									conversation.markAllMessagesAsRead();
								} else if (userName.equals("qianfan_at")) {
									context.startActivity(new Intent(context, MessageAtActivity.class));
									conversation.markAllMessagesAsRead();
								} else if (userName.equals("comment")) {
									context.startActivity(new Intent(context, MessageCommentActivity.class));
									conversation.markAllMessagesAsRead();
								} else if (userName.equals("like")) {
									context.startActivity(new Intent(context, MessageLikeActivity.class));
									conversation.markAllMessagesAsRead();
								} else if (userName.equals("nearby")) {
									Intent intent = new Intent(context, RadarActivity.class);
									context.startActivity(intent);
									conversation.markAllMessagesAsRead();
								} else if (userName.equals("unfollowMessage")) {
									//未关注人消息
									conversation.markAllMessagesAsRead();
									Intent intent = new Intent(context, UnfollowMessageActivity.class);
									context.startActivity(intent);
								} else if (userName.equals("qianfan_make_friend")) {
									conversation.markAllMessagesAsRead();
									Intent intent = new Intent(context, ChatFriendActivity.class);
									context.startActivity(intent);
								} else if (fromUserName.equals("qianfan_group_notice")) {
									//群组通知
									conversation.markAllMessagesAsRead();
									Intent intent = new Intent(context, GroupInformActivity.class);
									context.startActivity(intent);
								} else if (userName.equals(UserSession.getInstance().getUid2() + "") && !userName.equals(context.getString(R.string.hxadmin_uid))) {
									//是自己，不能进入该会话
									conversation.markAllMessagesAsRead();
									notifyItemChanged(position);
									MyApplication.getBus().post(new ContactPlaceholder());
									Toast.makeText(context, "不能和自己聊天哦", Toast.LENGTH_SHORT).show();

								} else {
									//普通的Item
									try {
										//判断是聊天室，群聊，单聊
										String usernameId;
										if (msg.getChatType() == EMMessage.ChatType.ChatRoom) {
											return;
										}
										int chatType;
										if (msg.getChatType() == EMMessage.ChatType.GroupChat) {
											chatType = 2;
										} else {
											chatType = 1;
										}
										Intent intent = new Intent(context, ChatActivity.class);
										if (msg.getChatType() == EMMessage.ChatType.Chat) {
											String nickname;
											String head;
											//判断是自己发出去的消息还是别人发来的消息
											if (fromUserName.equals(UserSession.getInstance().getUid2() + "")) {
												nickname = msg.getStringAttribute("to", "") + "";
												head = msg.getStringAttribute("theadimg", "") + "";
												usernameId = userName;
											} else {
												nickname = msg.getStringAttribute("from", "" + fromUserName);
												head = msg.getStringAttribute("fheadimg", "");
												usernameId = fromUserName;
											}
											//传递数据
											intent.putExtra("chatType", chatType);
											intent.putExtra("uid", usernameId);
											intent.putExtra("nickname", nickname);
											intent.putExtra("headimagename", head);
										} else {
											//群聊
											usernameId = msg.getTo();
											String username = conversation.conversationId();
											//获得该会话的名字
											String groupName = msg.getStringAttribute("groupname", "");
											EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
											if (group != null) {
												groupName = group.getGroupName();
											} else {
												if (TextUtils.isEmpty(groupName)) {
													groupName = "群组";
												}
											}
											//传递数据
											intent.putExtra("chatType", chatType);
											intent.putExtra("uid", usernameId);
											intent.putExtra("nickname", groupName + "");
											String headImageName = msg.getStringAttribute("groupimage", "");
											intent.putExtra("headimagename", headImageName + "");
										}
										if (msg.getChatType() != EMMessage.ChatType.Chat) {
											ChatRecordManager.getInstance().clearAtMessage(conversation.conversationId());
										}
										//把数据发给另一个页面
										context.startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
						//长按删除会话
						conversationViewHolder.relItem.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								final String userName = conversation.getLastMessage().getUserName();
								if (userName.equals("comment")
										|| userName.equals("like")
										|| userName.equals("qianfan_gold_pocket")
										|| userName.equals("qianfan_daily_topic")
										|| userName.equals("qianfan_wallet_notice")
										|| userName.equals("qianfan_at")
										|| userName.equals("qianfan_make_friend")) {
									return false;
								} else {
									AlertDialog.Builder builder = new AlertDialog.Builder(context);
									if (!conversation.isGroup()) {
										builder.setTitle("提示").setMessage("是否删除？").setPositiveButton("好", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												try {
													EMClient.getInstance().chatManager().deleteConversation(userName, false);
													conversations.remove(position);
													notifyDataSetChanged();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}).setNegativeButton("取消", null);
									} else {
										builder.setTitle("提示").setMessage("删除后，将清空该群聊的消息记录").setPositiveButton("删除", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												try {
													EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
													conversations.remove(position);
													notifyDataSetChanged();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}).setNegativeButton("取消", null);
									}
									builder.setCancelable(false);
									builder.create();
									builder.show();
								}
								return true;
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}


	}


	static class NearbyViewHolder extends RecyclerView.ViewHolder {
		//附近的人
		RelativeLayout relItem;
		SimpleDraweeView sdvHead;
		TextView tvName, tvMessage;

		protected NearbyViewHolder() {
			super(null);
		}
	}

	static class UnfollowViewHolder extends RecyclerView.ViewHolder {
		//未关注人消息
		View divider;
		RelativeLayout relItem;
		SimpleDraweeView sdvHead;
		TextView unreadMsgNumber, tvName, tvTime;
		ImageView msgState;
		TextView tvMessage;
		ImageView imvPoint;

		public UnfollowViewHolder(View itemView) {
			super(itemView);
			divider = itemView.findViewById(R.id.divier);
			relItem = (RelativeLayout) itemView.findViewById(R.id.rel_item);
			sdvHead = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
			unreadMsgNumber = (TextView) itemView.findViewById(R.id.unread_msg_number);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvTime = (TextView) itemView.findViewById(R.id.tv_time);
			msgState = (ImageView) itemView.findViewById(R.id.msg_state);
			tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
			imvPoint = (ImageView) itemView.findViewById(R.id.imv_point);
		}
	}

	static class ConversationViewHolder extends RecyclerView.ViewHolder {
		//会话列表item
		RelativeLayout relItem;
		View divider;
		SimpleDraweeView sdvHead;
		TextView unreadMsgNumber, tvName, tvTime, tvMessage, tvMessageAt;
		ImageView msgState, ivHorn, ivIgnore;

		public ConversationViewHolder(View itemView) {
			super(itemView);
			relItem = (RelativeLayout) itemView.findViewById(R.id.rel_item);
			divider = itemView.findViewById(R.id.divier);
			sdvHead = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
			unreadMsgNumber = (TextView) itemView.findViewById(R.id.unread_msg_number);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvTime = (TextView) itemView.findViewById(R.id.tv_time);
			msgState = (ImageView) itemView.findViewById(R.id.msg_state);
			tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
			tvMessageAt = (TextView) itemView.findViewById(R.id.tv_message_at);
			ivHorn = (ImageView) itemView.findViewById(R.id.iv_horn);
			ivIgnore = (ImageView) itemView.findViewById(R.id.iv_ignore);
		}
	}
}
